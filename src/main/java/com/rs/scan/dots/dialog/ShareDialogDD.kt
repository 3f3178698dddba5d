/*
 * Share dialog that lets the user pick an output kind and reports the choice to a listener. Two
 * tabs, tv_pdf and tv_photo, swap which save button is visible. Each save action, and tv_more,
 * calls OnSelectSaveListener.save with an index and then closes the dialog. Tapping the title
 * opens EditContentDialog for renaming, and the confirmed text becomes the new title and is
 * reported with index 3.
 */
package com.rs.scan.dots.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.qw.soul2.R

class ShareDialogDD(val mContext: Context, var title: String) : KJCommonDialog() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is built, so the no-title style and the
        // popwindowDialog theme are applied to it.
        setStyle(STYLE_NO_TITLE, R.style.popwindowDialog)
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
    }

    override fun getLayoutId(): Int = R.layout.dd_dialog_share

    private fun initView() {
        view!!.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        view!!.findViewById<TextView>(R.id.tv_title).text = title
        // The tabs exclude each other: each one shows its own save button, hides the other, takes
        // the highlight shape and clears the other tab's background.
        view!!.findViewById<TextView>(R.id.tv_pdf).setOnClickListener {
            view!!.findViewById<TextView>(R.id.tv_save_ben).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_save_album).visibility = View.GONE

            view!!.findViewById<TextView>(R.id.tv_pdf).setBackgroundResource(R.drawable.shape_fff_8)
            view!!.findViewById<TextView>(R.id.tv_photo)
                .setBackgroundColor(resources.getColor(R.color.transparent))
        }
        view!!.findViewById<TextView>(R.id.tv_photo).setOnClickListener {
            view!!.findViewById<TextView>(R.id.tv_save_album).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_save_ben).visibility = View.GONE

            view!!.findViewById<TextView>(R.id.tv_photo).setBackgroundResource(R.drawable.shape_fff_8)
            view!!.findViewById<TextView>(R.id.tv_pdf)
                .setBackgroundColor(resources.getColor(R.color.transparent))

        }
        // Indexes passed to save are 0 for tv_save_ben, 1 for tv_save_album and 2 for tv_more,
        // each with an empty name. The dialog closes even when no listener is set.
        view!!.findViewById<TextView>(R.id.tv_save_ben).setOnClickListener {
            listener?.save(0, "")
            dismiss()
        }

        view!!.findViewById<TextView>(R.id.tv_save_album).setOnClickListener {
            listener?.save(1, "")
            dismiss()
        }

        view!!.findViewById<TextView>(R.id.tv_more).setOnClickListener {
            listener?.save(2, "")
            dismiss()
        }

        view!!.findViewById<TextView>(R.id.tv_title).setOnClickListener {
            // The rename dialog starts from the current title.
            val dialog = EditContentDialog(
                requireActivity(),
                "重命名",
                "重命名",
                title
            )
            dialog.setConfirmListen(object : EditContentDialog.OnClickListen {
                override fun onClickConfrim(content: String) {
                    // Runs only when a listener is set. Without one, the confirmed name is dropped
                    // and neither the label nor title changes. Inside apply, view and title still
                    // resolve to this dialog, because the listener type has neither.
                    listener?.apply {
                        view!!.findViewById<TextView>(R.id.tv_title).text = content
                        title = content
                        save(3, content)
                    }
                }

            })
            dialog.show()
        }

    }

    interface OnSelectSaveListener {
        fun save(index: Int, name: String)
    }

    /**
     * Public, and also settable through setOnSelectSaveListener. Both write the same field.
     */
    var listener: OnSelectSaveListener? = null

    fun setOnSelectSaveListener(listener: OnSelectSaveListener?) {
        this.listener = listener
    }


}
