package com.rs.scan.dots.vm

import com.rs.scan.dots.bean.DDSupFeedbackBean
import com.rs.scan.dots.bean.base.DDResultDataSup
import com.rs.scan.dots.repository.FeedbackRepositoryDD
import com.rs.scan.dots.vm.base.DDBaseViewModel
import u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u7ac8u77e1u8836u9b1au9c45.u7c3eu9f47u7675
import u9b1au98b1.u8836u9c45u9f15.u9c45u8c9cu7c3eu8c9cu98b1u7675
import u9b1au98b1.u8836u9c45u9f15.糴蠶竈颱癵籲鼕癵簾

class FeedbackViewModelSupDD(private val feedbackRepository: FeedbackRepositoryDD) :
    DDBaseViewModel() {

    val feedback = u7c3eu9f47u7675<String>()

    /** 建议反馈 **/
    fun getFeedback(beanSup: DDSupFeedbackBean) = launchUI() {
        when (val apiResult = 糴蠶竈颱癵籲鼕癵簾(u9c45u8c9cu7c3eu8c9cu98b1u7675.鬚鬚鷙貜籲()) {
            feedbackRepository.feedback(beanSup)
        }) {
            is DDResultDataSup.Success -> feedback.貜鬚鷙(apiResult.data)
        }
    }
}
