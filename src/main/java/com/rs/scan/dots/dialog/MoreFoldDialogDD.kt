/*
 * Plain Dialog in the popwindowDialog style with no added behaviour.
 */
package com.rs.scan.dots.dialog

import android.app.Dialog
import android.content.Context
import com.qw.soul2.R

class MoreFoldDialogDD(context: Context) : Dialog(context, R.style.popwindowDialog)
