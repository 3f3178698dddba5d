/*
 * Turns one OCR result string into one entry of activity.identifyText, then posts
 * OcrResultRunnable to the UI thread to advance the progress. The string is parsed with Gson,
 * using the type from SupScanBeanType.
 */
package com.rs.scan.dots.ui.camera

import com.google.gson.Gson
import com.rs.scan.dots.bean.SupScanBean
import com.rs.scan.dots.bean.WordsResultBean
import com.rs.scan.dots.ui.zsscan.DDRecognizeServiceScan

class OcrServiceListener(val initListener: OcrInitListener) :
    DDRecognizeServiceScan.ServiceListener {
    /**
     * Exactly one entry is appended per call, whether parsing succeeds, finds no words or throws.
     */
    override fun onResult(result: String) {
        var scanBean: SupScanBean
        try {
            val type = SupScanBeanType().type
            scanBean = Gson().fromJson<SupScanBean>(result, type)

            if (scanBean.words_result != null && scanBean.words_result!!.isNotEmpty()) {
                // The words are joined with no separator, so entries "ab" and "cd" give "abcd".
                val str = StringBuffer()
                for (j in 0 until scanBean.words_result!!.size) {
                    str.append(scanBean.words_result!![j].words)
                }
                initListener.owner.activity.identifyText!!.add(
                    WordsResultBean(
                        str.toString()
                    )
                )

            } else {
                initListener.owner.activity.identifyText!!.add(WordsResultBean(""))
            }
        } catch (e: Exception) {
            initListener.owner.activity.identifyText!!.add(WordsResultBean(""))
        }
        // This runs after every branch, so each result advances the progress once.
        initListener.owner.activity.runOnUiThread(OcrResultRunnable(this))
    }
}
