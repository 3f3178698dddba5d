// Stand-in for Anko (org.jetbrains.anko), which no registry serves any more: starting an activity with extras and a TextView's text colour.
package org.jetbrains.anko

import android.content.Context
import android.widget.TextView
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : android.app.Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(this, T::class.java, params)

/**
 * Reading gives currentTextColor here; Anko's getter throws.
 */
var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)
