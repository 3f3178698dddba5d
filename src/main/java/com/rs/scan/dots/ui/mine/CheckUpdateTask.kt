/*
 * Runs the version check as a coroutine block. It calls the update endpoint, parses the returned
 * configValue JSON into update info and compares that version with the installed one. It then
 * either shows a new-version dialog, which is stored on the activity, or a toast.
 */
package com.rs.scan.dots.ui.mine

import com.google.gson.Gson
import com.rs.scan.dots.api.NEW_URL
import com.rs.scan.dots.api.SupRetrofitClientDD
import com.rs.scan.dots.bean.DDSupUpdateInfoBean
import com.rs.scan.dots.bean.DDSupUpdateRequest
import com.rs.scan.dots.dialog.NewVersionDialogDD
import com.rs.scan.dots.util.AppSizeUtilsDD
import com.rs.scan.dots.util.DDAppUtils
import com.rs.scan.dots.util.DDToastUtils
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference

/**
 * Asks the server for the latest version and shows the update dialog when a newer one exists.
 */
class CheckUpdateTask(
    private val listener: CheckUpdateClickListener,
    private val request: AtomicReference<DDSupUpdateRequest?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // 版本更新
        try {
            // A new client is built for each check.
            val api = SupRetrofitClientDD(NEW_URL).service
            val response = api.getUpdate(request.get()!!)
            // A code other than 200, missing data or an empty configValue falls through to the
            // latest-version toast below.
            if (response.code == 200 && response.data != null) {
                val configValue = response.data!!.configValue
                if (!configValue.isNullOrEmpty()) {
                    val data = response.data!!
                    // Malformed JSON throws here and ends in the check-failed toast.
                    val info = Gson().fromJson(data.configValue, DDSupUpdateInfoBean::class.java)
                    // Only status 1 leads to a comparison; any other status shows the
                    // latest-version toast.
                    if (data.status == 1) {
                        if (info != null && info.versionId != null) {
                            // isUpdata compares the installed version name with the server's
                            // versionId, and true means a newer version exists.
                            val update = AppSizeUtilsDD.isUpdata(DDAppUtils.getAppVersionName(), info.versionId!!)
                            if (update) {
                                val activity = listener.activity
                                // The !! operators expect the body, download URL and must-update
                                // flag to come with versionId. If one of them is null, the
                                // exception is caught below and the check-failed toast appears.
                                activity.mVersionDialogPS = NewVersionDialogDD(
                                    activity,
                                    info.versionId!!,
                                    info.versionBody!!,
                                    info.downloadUrl!!,
                                    info.mustUpdate!!
                                )
                                activity.mVersionDialogPS!!.show()
                            } else {
                                DDToastUtils.showShort("您已是最新版本")
                            }
                        }
                        return
                    }
                    DDToastUtils.showShort("您已是最新版本")
                    return
                }
            }
            DDToastUtils.showShort("您已是最新版本")
        } catch (e: Exception) {
            DDToastUtils.showShort("检查更新失败")
        }
    }
}
