package com.rs.scan.dots.vm

import com.google.gson.Gson
import com.rs.scan.dots.bean.DDSupFeedbackBean
import com.rs.scan.dots.bean.DDSupUpdateInfoBean
import com.rs.scan.dots.bean.DDSupUpdateRequest
import com.rs.scan.dots.bean.base.DDResultDataSup
import com.rs.scan.dots.repository.FeedbackRepositoryDD
import com.rs.scan.dots.repository.MainRepositoryDD
import com.rs.scan.dots.repository.datasource.RemoteDataSourceDD
import com.rs.scan.dots.standin.ApiStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiViewModelsTest {
    private lateinit var standIn: ApiStandIn

    @Before
    fun startStandIn() {
        standIn = ApiStandIn.start()
    }

    @After
    fun stopStandIn() {
        standIn.stop()
    }

    /**
     * Builds a feedback request with a fixed app source and type 1; only the content and contact
     * vary between tests.
     */
    private fun feedback(content: String, contact: String) = DDSupFeedbackBean().apply {
        appSource = "ddsmy"
        this.content = content
        contactInformation = contact
        feedbackType = 1
    }

    @Test
    fun feedbackReachesTheStandInAndTheViewModelGetsTheAnswer() {
        val vm = FeedbackViewModelSupDD(FeedbackRepositoryDD(RemoteDataSourceDD()))
        vm.getFeedback(feedback("识别很准确", "13800138000"))
        assertEquals("提交成功，感谢您的反馈", vm.feedback.awaitValue())
        assertEquals("识别很准确", standIn.feedbacks.single().content)
    }

    @Test
    fun anErrorAnswerReachesTheCallerAsAnError() {
        val result = runBlocking { RemoteDataSourceDD().feedback(feedback("  ", "13800138000")) }
        assertTrue(result is DDResultDataSup.Error)
        assertTrue((result as DDResultDataSup.Error).exception.message!!.contains("反馈内容或者联系人不能为空"))
        assertTrue(standIn.feedbacks.isEmpty())
    }

    @Test
    fun updateCheckFillsData() {
        standIn.setUpdate("9.9.9", mustUpdate = true)
        val vm = MainViewModelSupDD(MainRepositoryDD(RemoteDataSourceDD()))
        vm.getUpdate(DDSupUpdateRequest())
        val bean = vm.data.awaitValue()!!
        assertEquals(1, bean.status)
        // configValue is a JSON string inside the answer, so it is parsed a second time into
        // DDSupUpdateInfoBean. mustUpdate arrives as the string "true".
        val info = Gson().fromJson(bean.configValue, DDSupUpdateInfoBean::class.java)
        assertEquals("9.9.9", info.versionId)
        assertEquals("true", info.mustUpdate)
        assertTrue(info.downloadUrl!!.startsWith(standIn.url))
    }
}
