/*
 * Handles confirmation of the edit-content dialog on the camera screen by reading and writing
 * fields of owner.activity, which must already hold photos with non-null paths. Empty content
 * clears marketPhotos and refills the adapter, either from a copy of the photos or from the
 * original paths. Any other content copies the photos into marketPhotos, shows a progress dialog
 * at step 0 and starts a WatermarkTask on a new thread. That task gets the copied photos, a shared
 * counter, this listener and the entered text.
 */
package com.rs.scan.dots.ui.camera

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.qw.soul2.R
import com.rs.scan.dots.dao.Photo
import com.rs.scan.dots.dialog.EditContentDialog
import com.rs.scan.dots.dialog.ProgressDialogDD
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread

class ConfirmContentListener(val owner: WatermarkClickListener) :
    EditContentDialog.OnClickListen {
    /**
     * Only the length of the entered text decides the branch, so a single space already counts as
     * content.
     */
    override fun onClickConfrim(content: String) {
        val length = content.length
        val cardType = owner.activity.cardType
        if (length == 0) {
            owner.activity.marketPhotos = null
            // A null cardType makes every safe call yield null rather than true, so it falls
            // through to the plain adapter reset below; the match is a case-sensitive substring
            // test against the three listed labels.
            if (owner.activity.contentType == 2 && (cardType?.contains(
                    "身份证",
                    false
                ) == true || cardType?.contains(
                    "户口本(双拼)",
                    false
                ) == true || cardType?.contains("卡证(双拼)", false) == true)
            ) {
                // The paths go into a fresh ArrayList, so copyPhotos holds its own list object
                // rather than photos.paths itself.
                val list = ArrayList<String>()
                list.addAll(owner.activity.photos!!.paths!!)
                owner.activity.copyPhotos = Photo(
                    list,
                    owner.activity.photos!!.type,
                    owner.activity.photos!!.title,
                    cardType ?: "",
                    0,
                    owner.activity.photos!!.creatTime
                )
                // The first page goes to the upper preview, every other page to the lower one
                for (i in 0 until owner.activity.copyPhotos!!.paths!!.size) {
                    // With three paths, path 0 loads into iv_one and paths 1 and 2 both load into
                    // iv_two, so iv_two ends on the last one requested.
                    if (i == 0) {
                        Glide.with(owner.activity).load(owner.activity.copyPhotos!!.paths!![i])
                            .into(
                                owner.activity.findViewById<ImageView>(R.id.iv_one)
                            )
                    } else {
                        Glide.with(owner.activity).load(owner.activity.copyPhotos!!.paths!![i])
                            .into(
                                owner.activity.findViewById<ImageView>(R.id.iv_two)
                            )
                    }
                }
                // The adapter shows the copied list here, while the else branch shows the original
                // paths.
                owner.activity.mAdapter.setNewInstance(owner.activity.copyPhotos!!.paths)
            } else {
                owner.activity.mAdapter.setNewInstance(owner.activity.photos!!.paths)
            }
        } else {
            // This is the same fresh-list copy as in the empty branch, so marketPhotos has its own
            // path list.
            val list = ArrayList<String>()
            list.addAll(owner.activity.photos!!.paths!!)
            owner.activity.marketPhotos =
                Photo(
                    list,
                    owner.activity.photos!!.type,
                    owner.activity.photos!!.title,
                    cardType ?: "",
                    0,
                    owner.activity.photos!!.creatTime
                )

            if (owner.activity.marketPhotos != null) {
                // The counter starts at 0 and is handed to WatermarkTask, so both sides see the
                // same progress value.
                val index = AtomicReference<Int?>(0)
                // The dialog is created lazily and then reused on later confirmations.
                if (owner.activity.dialog == null) {
                    owner.activity.dialog = ProgressDialogDD(owner.activity)
                }
                owner.activity.dialog!!.showDialog(owner.activity.supportFragmentManager)
                // The progress is set to 0 before the work starts, so the dialog never shows a
                // stale value from an earlier run.
                owner.activity.updateProgress(index.get()!!)
                // The photos are processed on a background thread
                thread(
                    block = WatermarkTask(
                        owner.activity.marketPhotos!!,
                        index,
                        this,
                        content
                    )
                )
            }
        }
    }
}
