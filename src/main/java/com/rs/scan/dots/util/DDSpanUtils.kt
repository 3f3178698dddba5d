/*
 * Collects appended text in one SpannableStringBuilder. create puts it on the given TextView and
 * also returns it.
 */
package com.rs.scan.dots.util

import android.text.SpannableStringBuilder
import android.widget.TextView

class DDSpanUtils private constructor(private val textView: TextView) {
    private val builder = SpannableStringBuilder()

    companion object {
        fun with(textView: TextView) = DDSpanUtils(textView)
    }

    fun append(text: CharSequence): DDSpanUtils = apply { builder.append(text) }

    fun create(): SpannableStringBuilder {
        textView.text = builder
        return builder
    }
}
