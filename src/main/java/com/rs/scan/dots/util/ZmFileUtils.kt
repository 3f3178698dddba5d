package com.rs.scan.dots.util

import android.os.Environment
import com.rs.scan.dots.app.DDMyApplication
import java.io.File

object ZmFileUtils {
    /** Shared storage root when it is mounted, else the app's own files dir. */
    @Suppress("DEPRECATION")
    fun getRootPath(): File =
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) Environment.getExternalStorageDirectory()
        else DDMyApplication.CONTEXT.filesDir
}
