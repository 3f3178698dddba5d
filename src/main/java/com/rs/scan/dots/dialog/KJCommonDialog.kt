/*
 * Supplies fixed BaseDialogFragment settings: centred, cancelable, untitled, animation ids and
 * offsets of 0, dim kept and a width scale of 1. dismissDialog simply calls dismiss.
 */
package com.rs.scan.dots.dialog

import android.view.Gravity

abstract class KJCommonDialog : BaseDialogFragment() {
    override fun hasTitle(): Boolean = false

    override fun isCancelable(): Boolean = true

    override fun animIn(): Int = 0

    override fun animOut(): Int = 0

    override fun dimAmountIsZero(): Boolean = false

    override fun getGravity(): Int = Gravity.CENTER

    override fun getX(): Int = 0

    override fun getY(): Int = 0

    override fun setWidthScale(): Float = 1f

    override fun dismissDialog() = dismiss()
}
