/*
 * Sends a feedback bean to the repository on the IO dispatcher and publishes the returned string
 * through the feedback LiveData only when the result is a Success.
 */
package com.rs.scan.dots.vm

import com.rs.scan.dots.bean.DDSupFeedbackBean
import com.rs.scan.dots.bean.base.DDResultDataSup
import com.rs.scan.dots.repository.FeedbackRepositoryDD
import com.rs.scan.dots.vm.base.DDBaseViewModel
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackViewModelSupDD(private val feedbackRepository: FeedbackRepositoryDD) :
    DDBaseViewModel() {

    val feedback = MutableLiveData<String>()

    /** 建议反馈 **/
    fun getFeedback(beanSup: DDSupFeedbackBean) = launchUI() {
        // The repository call runs on Dispatchers.IO, and the LiveData assignment waits until
        // withContext returns.
        when (val apiResult = withContext(Dispatchers.IO) {
            feedbackRepository.feedback(beanSup)
        }) {
            is DDResultDataSup.Success -> feedback.value = apiResult.data
            else -> {}
        }
    }
}
