/*
 * Shows the app's fragment dialogs and plain dialogs inside a real activity under a paused main
 * looper. Each show or dismiss is followed by idle() so the pending fragment transaction runs. The
 * progress test covers a total above 100 and reuse of one instance. The other tests check a titled
 * dialog's width, the sort dialog's callback and the tip dialog's two buttons.
 */
package com.rs.scan.dots.dialog

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.qw.soul2.R
import com.rs.scan.dots.ui.DDManageSpaceActivityScan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class DialogsTest {

    /**
     * The activity only hosts the dialogs and supplies the support FragmentManager they are shown
     * through.
     */
    private fun activity(): AppCompatActivity = Robolectric.buildActivity(DDManageSpaceActivityScan::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun progressDialogShowsProgressBeyondHundredAndCanBeReused() {
        val act = activity()
        val dialog = ProgressDialogDD(act)
        dialog.showDialog(act.supportFragmentManager)
        idle()
        assertTrue(dialog.dialog!!.isShowing)

        // ProgressBar's max defaults to 100, so 150 is kept only if the max follows the total of
        // 300; the label then reads current/total.
        dialog.updateProgress(150, 300)
        val bar = dialog.requireView().findViewById<ProgressBar>(R.id.scan_progressbar)
        assertEquals(300, bar.max)
        assertEquals(150, bar.progress)
        assertEquals("150/300", dialog.requireView().findViewById<TextView>(R.id.tv_current_progress).text.toString())

        dialog.dismiss()
        idle()
        // An update that arrives after dismissal is expected not to throw.
        dialog.updateProgress(1, 2)

        // reused and closed within one pass, as the PDF export does
        dialog.showDialog(act.supportFragmentManager)
        // Show followed at once by dismiss, with no idle between them, must leave the fragment not
        // added, so that a later show works again.
        dialog.dismiss()
        idle()
        assertFalse(dialog.isAdded)
        dialog.showDialog(act.supportFragmentManager)
        idle()
        assertTrue(dialog.dialog!!.isShowing)
    }

    /**
     * A minimal subclass that only turns the title on and reuses the progress layout, so the test
     * sees how the base class sizes a titled window.
     */
    class TitledDialog : KJCommonDialog() {
        override fun hasTitle() = true
        override fun getLayoutId() = R.layout.dd_dialog_progress
        override fun viewCreated(view: View, savedInstanceState: Bundle?) {}
    }

    @Test
    fun dialogWithATitleOpensAtTheScreenWidth() {
        val act = activity()
        val dialog = TitledDialog()
        dialog.showDialog(act.supportFragmentManager)
        idle()
        assertTrue(dialog.dialog!!.isShowing)
        // The titled dialog's window is expected to take the full display width in pixels.
        assertEquals(act.resources.displayMetrics.widthPixels, dialog.dialog!!.window!!.attributes.width)
    }

    @Test
    fun sortDialogReportsTheChosenRadioIdAndCloses() {
        val act = activity()
        val dialog = SortDialogDD(act)
        var chosen = 0
        dialog.setOnSelectSaveListener(object : SortDialogDD.OnSelectSaveListener {
            override fun save(typeId: Int) { chosen = typeId }
        })
        dialog.showDialog(act.supportFragmentManager)
        idle()
        // A single radio click is expected to report that button's view id and close the dialog,
        // with no separate confirm step.
        dialog.requireView().findViewById<RadioButton>(R.id.rb_sort_z).performClick()
        idle()
        assertEquals(R.id.rb_sort_z, chosen)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun commonTipDialogCallsConfirmOrCancelThenCloses() {
        val act = activity()
        val calls = mutableListOf<String>()
        val dialog = CommonTipDialog(act, "", "content", mConfirm = "OK")
        dialog.setConfirmListen(object : CommonTipDialog.OnClickListen {
            override fun onClickConfrim() { calls += "confirm" }
        })
        dialog.setCancleListen(object : CommonTipDialog.OnCancleClickListen {
            override fun onClickCancle() { calls += "cancel" }
        })
        dialog.show()
        assertEquals("OK", dialog.findViewById<TextView>(R.id.tv_confirm).text.toString())
        dialog.findViewById<TextView>(R.id.tv_confirm).performClick()
        assertFalse(dialog.isShowing)
        dialog.show()
        dialog.findViewById<TextView>(R.id.tv_cancle).performClick()
        assertFalse(dialog.isShowing)
        // Each button fires only its own listener, and the list order shows that confirm ran
        // before cancel.
        assertEquals(listOf("confirm", "cancel"), calls)
    }
}
