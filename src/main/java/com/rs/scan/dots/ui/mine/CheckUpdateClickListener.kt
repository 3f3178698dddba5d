/*
 * Builds the version-check request from a fixed app source and config key plus the install
 * channel. It then runs CheckUpdateTask on the main dispatcher in the activity's lifecycle scope,
 * so the check is cancelled when that scope ends.
 */
package com.rs.scan.dots.ui.mine

import androidx.lifecycle.lifecycleScope
import com.rs.scan.dots.bean.DDSupUpdateRequest
import com.rs.scan.dots.util.DDChannelUtilSup
import com.rs.scan.dots.util.RxUtilsDD
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReference

/**
 * 版本更新: builds the update request and checks it on the main thread.
 */
class CheckUpdateClickListener(val activity: ProtectActivityScanKJ) : RxUtilsDD.OnEvent {

    override fun onEventClick() {
        val request = DDSupUpdateRequest()
        request.appSource = "ddsmy"
        request.channelName = DDChannelUtilSup.getChannel(activity)
        request.configKey = "version_message_info"
        // The request is wrapped in the AtomicReference form that CheckUpdateTask takes.
        activity.lifecycleScope.launch(Dispatchers.Main, block = CheckUpdateTask(this, AtomicReference(request)))
    }
}
