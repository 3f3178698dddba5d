/*
 * Handles the first step of account cancellation. It shows the dialog kept on the activity,
 * created once with mode 0, and when the user agrees it moves on to the activity's second
 * confirmation.
 */
package com.rs.scan.dots.ui.mine

import com.rs.scan.dots.dialog.DeleteDialogDD
import com.rs.scan.dots.util.RxUtilsDD

/**
 * 注销账号: first confirmation, then the second one.
 */
class UnregisterAccountClickListener(private val activity: ProtectActivityScanKJ) : RxUtilsDD.OnEvent {

    override fun onEventClick() {
        if (activity.unRegistAccountDialog == null) {
            activity.unRegistAccountDialog = DeleteDialogDD(activity, 0)
        }
        activity.unRegistAccountDialog!!.setSureListen(object : DeleteDialogDD.OnClickListen {
            override fun onClickAgree() {
                // No account change happens in this step.
                activity.showUnRegistAccoutTwo()
            }
        })
        activity.unRegistAccountDialog!!.show()
    }
}
