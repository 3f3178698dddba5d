package com.rs.scan.dots.ui.zsscan

import android.app.Activity
import android.content.Context
import java.io.File
import java.io.IOException

object DDFileUtilSup {
    fun getSaveFile(context: Context, name: String = "pic.jpg"): File {
        return File(context.filesDir, name)
    }

    //文字导出为txt，返回文件路径（失败时为空）
    fun writeTxtToFile(activity: Activity, id: Long, content: String?): String {
        val file = getSaveFile(activity, "$id.txt")
        return try {
            file.writeText(content ?: "")
            file.absolutePath
        } catch (e: IOException) {
            e.printStackTrace()
            ""
        }
    }
}
