package com.rs.scan.dots.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtilsDD {
    /** Milliseconds as a compact local time stamp, e.g. 20240131235959 (used in document titles). */
    fun convertMsToDate1(ms: Long): String = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date(ms))
}
