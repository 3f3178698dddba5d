/*
 * Shows a sort-order picker whose cancel button and six radio buttons are wired up in initView
 * once the base dialog reports that its view is created. Picking a radio button reports that
 * button's resource id through OnSelectSaveListener and closes the dialog, so callers tell the
 * orders apart by comparing against those R.id values. setDefalut can pre-check the first option,
 * but only after the view exists.
 */
package com.rs.scan.dots.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.qw.soul2.R

class SortDialogDD(val mContext: Context) : KJCommonDialog() {

    /**
     * Every handler looks up its widget through view!!, so this runs only from viewCreated, after
     * the layout is inflated.
     */
    private fun initView() {

        view!!.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })

        // Each radio handler passes the id it was looked up by, for example R.id.rv_sort_creat
        // here. When no listener is set, the click neither reports nor dismisses, so the dialog
        // stays open.
        view!!.findViewById<RadioButton>(R.id.rv_sort_creat).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (listener != null) {
                    listener?.save(view!!.findViewById<RadioButton>(R.id.rv_sort_creat).id)
                    dismiss()
                }
            }

        })
        view!!.findViewById<RadioButton>(R.id.rv_sort_creat_u).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (listener != null) {
                    listener?.save(view!!.findViewById<RadioButton>(R.id.rv_sort_creat_u).id)
                    dismiss()
                }
            }

        })

        view!!.findViewById<RadioButton>(R.id.rv_sort_update_u).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (listener != null) {
                    listener?.save(view!!.findViewById<RadioButton>(R.id.rv_sort_update_u).id)
                    dismiss()
                }
            }

        })

        view!!.findViewById<RadioButton>(R.id.rv_sort_update).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (listener != null) {
                    listener?.save(view!!.findViewById<RadioButton>(R.id.rv_sort_update).id)
                    dismiss()
                }
            }

        })

        view!!.findViewById<RadioButton>(R.id.rb_sort_a).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (listener != null) {
                    listener?.save(view!!.findViewById<RadioButton>(R.id.rb_sort_a).id)
                    dismiss()
                }
            }

        })

        view!!.findViewById<RadioButton>(R.id.rb_sort_z).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (listener != null) {
                    listener?.save(view!!.findViewById<RadioButton>(R.id.rb_sort_z).id)
                    dismiss()
                }
            }

        })
    }

    //初始化点击事件调用接口回调数据
    var listener: OnSelectSaveListener? = null


    /**
     * save receives a view resource id such as R.id.rb_sort_z, not an index or enum value.
     */
    interface OnSelectSaveListener {
        fun save(typeId: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drops the title bar and applies the popwindowDialog theme to this dialog.
        setStyle(STYLE_NO_TITLE, R.style.popwindowDialog)

    }

    override fun getLayoutId(): Int {

        return R.layout.dd_dialog_sort
    }

    /**
     * This is the base dialog's hook where the inflated view is available, so all click listeners
     * are attached here.
     */
    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
    }

    fun setOnSelectSaveListener(listener: OnSelectSaveListener?) {
            this.listener = listener
    }

    /**
     * Must be called after the view exists, because it dereferences view!!. Passing false leaves
     * every button as it is rather than unchecking the first one.
     */
    fun setDefalut(defalut:Boolean){
        if (defalut) {
            val creatButton = view!!.findViewById<RadioButton>(R.id.rv_sort_creat)
            if (creatButton != null) {
                creatButton.isChecked = true
            }
        }
    }
}
