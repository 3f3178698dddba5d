/*
 * Retake action on the photo preview. It shows a confirmation tip and, on confirm, notes the pager
 * page being replaced and opens the camera screen for a result with request code 600.
 */
package com.rs.scan.dots.ui.camera

import android.content.Intent
import androidx.viewpager2.widget.ViewPager2

import com.qw.soul2.R
import com.rs.scan.dots.dialog.CommonTipDialog
import com.rs.scan.dots.util.RxUtilsDD

class RetakeClickListener(private val activity: KJPhotoPreviewActivity): RxUtilsDD.OnEvent{

    override fun onEventClick() {
        // The tip dialog is built once and cached on the activity, while the confirm listener is
        // attached anew on every tap.
        if (activity.commonTipDialog == null) {
            activity.commonTipDialog = CommonTipDialog(
                activity,
                "重拍替换",
                "重拍替换将删除当前图片，确定重拍吗？"
            )
        }
        activity.commonTipDialog!!.setConfirmListen(object : CommonTipDialog.OnClickListen {
            override fun onClickConfrim() {
                if (activity.photos != null) {
                    // aginIndex is updated only when photos exist; otherwise it keeps its earlier
                    // value.
                    activity.aginIndex = activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem
                }
                val intent =
                    Intent(activity, KJCameraNewActivity::class.java)
                        .putExtra("contentType", activity.contentType)
                        .putExtra("isagin", 1)
                        .putExtra("isSelectorqNumber", 1)
                        .putExtra("cardType", activity.cardType)
                activity.startActivityForResult(intent, 600)
            }
        })
        activity.commonTipDialog!!.show()
        activity.commonTipDialog!!.setTitle("重拍替换")
        activity.commonTipDialog!!.setContent("重拍替换将删除当前图片，确定重拍吗？")
    }
}
