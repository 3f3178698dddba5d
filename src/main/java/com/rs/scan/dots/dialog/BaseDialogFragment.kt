/*
 * Base dialog fragment whose layout, title bar, cancel flag, enter animation and width are
 * supplied by subclasses through abstract hooks. onCreateView caches the display metrics and
 * inflates the layout, and onStart later uses those metrics to size the window width.
 * onViewCreated runs the subclass hook and then plays the enter animation. show and dismiss share
 * a lock and the isShown flag so that the dialog is not added twice, and they swallow state-loss
 * failures. After state is saved, the fragment manager's noteStateNotSaved is invoked through
 * reflection, and the field value and method are cached for later calls.
 */
package com.rs.scan.dots.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import androidx.annotation.AnimRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import java.lang.reflect.Field
import java.lang.reflect.Method

abstract class BaseDialogFragment : DialogFragment() {
    interface DialogListener {
        fun onConfirm()
        fun onCancel()
        fun onLoadImgSuccess()
        fun onInputConfirm(vararg bundle: String)
    }

    /**
     * Set to true after a successful show, and to false after a successful dismiss. It stays true
     * if dismissing throws.
     */
    var isShown = false
    /**
     * Reflection cache filled on the first full lookup and reused on later calls.
     */
    var fragmentMgr: Any? = null
    var noteStateNotSavedMethod: Method? = null
    /**
     * Serializes show and dismiss so that the checks and changes to isShown do not interleave.
     */
    private val DIALOG_LOCK = Any()
    /**
     * Matched against simple class names while walking up from the activity's class.
     */
    val activityClassName = arrayOf("Activity", "FragmentActivity")

    lateinit var mRootView: View
    var dm: DisplayMetrics? = null

    var mDialogListener: DialogListener? = null

    /**
     * A value of 0 means wrap content; otherwise it is a fraction of the screen width.
     */
    var widthScale = 1f
    var width = 0

    override fun dismiss() {
        // dismissAllowingStateLoss avoids the exception that a plain dismiss throws after state
        // has been saved.
        synchronized(DIALOG_LOCK) {
            var ret: Boolean
            try {
                super.dismissAllowingStateLoss()
                ret = false
            } catch (e: Exception) {
                ret = true
            }
            isShown = ret
        }
    }

    open fun getDeclaredMethod(
        obj: Any,
        methodName: String,
        vararg parameterTypes: Class<*>
    ): Method? {
        var method: Method? = null
        var tempClass: Class<*>? = obj.javaClass
        // Searches the runtime class first, then each superclass, and stops before Object. The
        // first declared match wins, and null means no class in the chain declares it.
        while (tempClass != Any::class.java) {
            try {
                method = tempClass!!.getDeclaredMethod(methodName, *parameterTypes)
                return method
            } catch (e: Exception) {
                tempClass = tempClass!!.superclass
            }
        }
        return null
    }

    open fun invokeFragmentManagerNoteStateNotSaved() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return
        }

        try {
            // Once cached, later calls skip the class walk and the field lookup.
            if (noteStateNotSavedMethod != null && fragmentMgr != null) {
                noteStateNotSavedMethod!!.invoke(fragmentMgr)
                return
            }
            // Walk up the class hierarchy to the Activity / FragmentActivity class
            var cls: Class<*>? = activity?.javaClass
            // The walk starts from the superclass, so the activity's own class is never compared.
            // If nothing matches, cls becomes null and the exception is swallowed below, so the
            // call does nothing.
            do {
                cls = cls!!.superclass
            } while (activityClassName[0] != cls!!.simpleName && activityClassName[1] != cls.simpleName)
            val fragmenMgrField = prepareField(cls, "mFragments")
            if (fragmenMgrField != null) {
//              prepare the method
                fragmentMgr = fragmenMgrField.get(activity)
                noteStateNotSavedMethod =
                if (fragmentMgr != null) getDeclaredMethod(fragmentMgr!!, "noteStateNotSaved") else null
                if (noteStateNotSavedMethod != null) {
                    noteStateNotSavedMethod!!.invoke(fragmentMgr)
                }
            }
        } catch (ex: Exception) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The no-title feature has to be requested before the window content is set, which is why
        // it happens here.
        if (!hasTitle() && dialog != null) {
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        // Throws if the fragment is not attached. dm must be set here because onStart reads it.
        dm = activity!!.resources.displayMetrics
        // Throws when getLayoutId returns 0.
        if (getLayoutId() == 0) {
            throw RuntimeException("需要设置布局文件")
        }

        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        invokeFragmentManagerNoteStateNotSaved()
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null && dialog?.window != null) {
            val window: Window = dialog?.window!!
            // A fully transparent window background, so only the inflated layout is drawn.
            window.setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))
            widthScale = setWidthScale()
            // Example: widthPixels 1080 with scale 0.8 gives 864 px.
            width = if (widthScale == 0f) {
                ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                (dm?.widthPixels?.times(widthScale))!!.toInt()
            }
            val params: WindowManager.LayoutParams = window.attributes
            params.width = width
            window.attributes = params
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated(view, savedInstanceState)
        // mRootView is assigned only after viewCreated returns, so the hook must use its view
        // parameter.
        mRootView = view
        // Returning 0 from animIn skips the animation.
        if (animIn() != 0 ) mRootView.startAnimation(AnimationUtils.loadAnimation(activity, animIn()))
    }

    abstract fun viewCreated(view: View, savedInstanceState: Bundle?)

    abstract fun hasTitle(): Boolean

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract override fun isCancelable(): Boolean

    @AnimRes
    abstract fun animIn(): Int

    @AnimRes
    abstract fun animOut(): Int

    abstract fun dimAmountIsZero(): Boolean

    abstract fun getGravity(): Int

    abstract fun getX(): Int

    abstract fun getY(): Int

    abstract fun setWidthScale(): Float

    @Throws(NoSuchFieldException::class)
    open fun prepareField(c: Class<*>, fieldName: String): Field? {
        try { // 尝试获取该成员变量
            // Only the class passed in is searched. A missing field throws NoSuchFieldException to
            // the caller instead of returning null.
            val declaredField: Field = c.getDeclaredField(fieldName)
            // 设置该成员变量是可访问的
            declaredField.isAccessible = true
            return declaredField
        } finally {
            c.superclass
        }
    }

    fun setOnDialogListener(listener: DialogListener?) {
        mDialogListener = listener
    }


    fun show(manager: FragmentManager) {
        setCancelable(isCancelable())
        synchronized(DIALOG_LOCK) {
            // This remove is committed before the isShown check, so it runs even when the method
            // returns early.
            var ft: FragmentTransaction = manager.beginTransaction()
            ft.remove(this)
            ft.commit()
            if (isShown) return
            try {
                // If the fragment is still added, it is dismissed first so that the show below can
                // add it again.
                if (isAdded) dismiss()
                if (!isAdded) {
                    ft = manager.beginTransaction()
                    // Every instance is shown under the same tag.
                    show(ft, "BaseDialogFragment")
                    isShown = true
                }
            } catch (ex: Exception) {
                isShown = false
            }
        }
    }

    fun showDialog(fragmentManager: FragmentManager) {
        val ft: FragmentTransaction = fragmentManager.beginTransaction()
        // tag is set by show, so before the first show it is null.
        val prev: Fragment? = fragmentManager.findFragmentByTag(tag)
        if (prev != null) {
            ft.remove(prev)
        }
        ft.commit()
        show(fragmentManager)
    }

    abstract fun dismissDialog()
}
