/*
 * Requests an OCR access token with an API key and secret key pair, and records the outcome in
 * DDPSAppConfig's token flag. It then reports the same Boolean to an optional InitListener. Both
 * callback paths set the flag before calling the listener, so a listener can already read the
 * updated flag.
 */
package com.rs.scan.dots.ui.zsscan

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.rs.scan.dots.config.DDPSAppConfig

object OcrUtilSup {
    /**
     * initOcr passes only true or false here, even though the parameter is nullable.
     */
    interface InitListener {
        fun onResult(result: Boolean?)
    }



    fun initOcr(context: Context, listener: InitListener? = null) {
        OCR.getInstance(context).initAccessTokenWithAkSk(object : OnResultListener<AccessToken> {
            override fun onError(error: OCRError) {
                error.printStackTrace()
                Log.e("AK，SK方式获取token失败", error.message.toString())
                // Only these two error codes show a toast. Every other error is just logged, and
                // the flag is still cleared.
                when (error.errorCode) {
                    283504 -> {
                        "请检查网络是否连接!".toToast(context)
                    }
                    283602 -> {
                        "请确保不要改变设备的本地时间!".toToast(context)
                    }
                }
                DDPSAppConfig.setGotToken(false)

                listener?.onResult(false)
            }

            override fun onResult(result: AccessToken) {
                Log.e("AK，SK方式获取token成功", "信息" + result.accessToken)
                DDPSAppConfig.setGotToken(true)

                listener?.onResult(true)

            }
        }, context, "YOUR_API_KEY", "YOUR_SECRET_KEY")

    }

    // The OCR callback may run on a worker thread, so the toast is posted to the main looper
    private fun String.toToast(context: Context) {
        Handler(Looper.getMainLooper()).post { Toast.makeText(context, this, Toast.LENGTH_SHORT).show() }
    }

}
