/*
 * Binder that carries an optional Bitmap, which is null by default.
 */
package com.rs.scan.dots.bean

import android.graphics.Bitmap
import android.os.Binder

class DDBigBinder(val bitmap: Bitmap? = null) : Binder()
