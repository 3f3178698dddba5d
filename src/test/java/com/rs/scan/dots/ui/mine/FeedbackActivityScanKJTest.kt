/*
 * Fills in FeedbackActivityScanKJ's form with ApiStandIn running and checks the two refusals and
 * the accepted path. A refused form must leave the activity open, and a refused phone number must
 * send nothing. An accepted form must reach ApiStandIn's feedbacks list with its fields and close
 * the activity.
 */
package com.rs.scan.dots.ui.mine

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.qw.soul2.R
import com.rs.scan.dots.standin.ApiStandIn
import com.rs.scan.dots.ui.main.awaitMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class FeedbackActivityScanKJTest {
    private lateinit var standIn: ApiStandIn

    @Before
    fun setUp() {
        standIn = ApiStandIn.start()
    }

    @After
    fun tearDown() = standIn.stop()

    private fun feedback() = Robolectric.buildActivity(FeedbackActivityScanKJ::class.java).setup().get()

    @Test
    fun aBadPhoneNumberIsRefused() {
        val act = feedback()
        act.findViewById<EditText>(R.id.et_idea).setText("识别很准")
        // An eleven-digit number that the form is expected to refuse.
        act.findViewById<EditText>(R.id.et_phone).setText("12800138000")
        act.findViewById<View>(R.id.tv_commit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        assertFalse(act.isFinishing)
        assertTrue(standIn.feedbacks.isEmpty())
    }

    @Test
    fun emptyContentIsRefused() {
        val act = feedback()
        act.findViewById<EditText>(R.id.et_phone).setText("13800138000")
        act.findViewById<View>(R.id.tv_commit).performClick()
        // The toast is read without idling, so the empty-content check runs synchronously within
        // the click.
        assertEquals("反馈内容或者联系人不能为空", ShadowToast.getTextOfLatestToast())
        assertFalse(act.isFinishing)
    }

    @Test
    fun goodFeedbackReachesTheServerAndCloses() {
        val act = feedback()
        act.findViewById<RadioButton>(R.id.rb_gz).performClick()
        act.findViewById<EditText>(R.id.et_idea).setText("拍照后偶尔闪退")
        // The counter shows the typed length against a 200 limit: seven characters give 7/200.
        assertEquals("7/200", act.findViewById<TextView>(R.id.tv_number).text.toString())
        act.findViewById<EditText>(R.id.et_phone).setText("13800138000")
        act.findViewById<View>(R.id.tv_commit).performClick()
        // Submission is answered off the main thread, so the test polls for the finish.
        awaitMain { act.isFinishing }
        val sent = standIn.feedbacks.single()
        assertEquals("拍照后偶尔闪退", sent.content)
        assertEquals("13800138000", sent.contactInformation)
        // The rb_gz choice is sent as feedbackType 3.
        assertEquals(3, sent.feedbackType)
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast())
    }
}
