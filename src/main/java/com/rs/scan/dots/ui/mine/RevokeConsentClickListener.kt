/*
 * Shows the revoke-consent confirmation dialog, created on first use and kept on the activity.
 * When the user confirms, it runs the activity's mRevokeConsentTask; nothing else happens here.
 */
package com.rs.scan.dots.ui.mine

import com.rs.scan.dots.dialog.DeleteUserDialogDD
import com.rs.scan.dots.util.RxUtilsDD

/**
 * 撤销同意: confirms, then clears the consent and data and leaves.
 */
class RevokeConsentClickListener(private val activity: ProtectActivityScanKJ) : RxUtilsDD.OnEvent {

    override fun onEventClick() {
        if (activity.deleteUserDialog == null) {
            activity.deleteUserDialog = DeleteUserDialogDD(activity)
        }
        // The confirm listener is set on each click, before the dialog shows.
        activity.deleteUserDialog!!.setSureListen(object : DeleteUserDialogDD.OnClickListen {
            override fun onClickSure() {
                activity.mRevokeConsentTask.run()
            }
        })
        activity.deleteUserDialog!!.show()
    }
}
