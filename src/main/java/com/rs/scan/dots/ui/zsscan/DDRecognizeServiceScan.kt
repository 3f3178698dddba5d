/*
 * Runs Baidu's basic general text recognition on one image file. Success and failure both arrive
 * through the same onResult(String), so the listener receives JSON or error text with no flag to
 * tell them apart.
 */
package com.rs.scan.dots.ui.zsscan

import android.content.Context
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.GeneralBasicParams
import com.baidu.ocr.sdk.model.GeneralResult
import java.io.File

//通用文字识别，回调百度返回的json（出错时为错误信息）
object DDRecognizeServiceScan {
    interface ServiceListener {
        fun onResult(result: String)
    }

    fun recGeneralBasic(ctx: Context, filePath: String, listener: ServiceListener) {
        val param = GeneralBasicParams()
        param.imageFile = File(filePath)
        OCR.getInstance(ctx).recognizeGeneralBasic(param, object : OnResultListener<GeneralResult> {
            override fun onResult(result: GeneralResult) {
                listener.onResult(result.jsonRes)
            }

            override fun onError(error: OCRError) {
                // A null error message is passed on as an empty string.
                listener.onResult(error.message ?: "")
            }
        })
    }
}
