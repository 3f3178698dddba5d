/*
 * Job that compresses each photo path with Luban and decodes the output. It rotates the bitmap by
 * the degree readPictureDegree reports when that is non-zero, then passes it with its position to
 * activity.addMarket. For the three listed card types under contentType 2, it also fills the
 * iv_one and iv_two previews and snapshots marketPhotos into copyPhotos. A shared counter tracks
 * finished images; when it reaches the path count, the progress dialog closes and the adapter
 * shows marketPhotos.
 */
package com.rs.scan.dots.ui.camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.qw.soul2.R
import com.rs.scan.dots.dao.Photo
import com.rs.scan.dots.ext.readPictureDegree
import com.rs.scan.dots.ext.rotateBitmap

import java.io.File
import java.util.concurrent.atomic.AtomicReference

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

// Compresses every path of the photo and hands each decoded result to the activity
class WatermarkTask(
    private val photo: Photo,
    private val index: AtomicReference<Int?>,
    private val owner: ConfirmContentListener,
    private val content: String
) : Function0<Unit> {
    /**
     * Compressions start in a loop without waiting, so callbacks can arrive in any order; each
     * captures its own i, tying a result to its position.
     */
    override fun invoke() {
        for (i in photo.paths!!.indices) {
            Luban.with(owner.owner.activity)
                .load(photo.paths!![i])
                .ignoreBy(100)
                .setCompressListener(object : OnCompressListener {
                    override fun onSuccess(file: File) {
                        var bitmap: Bitmap?
                        val options = BitmapFactory.Options()

                        val degree = readPictureDegree(file.absolutePath)
                        // decodeFile yields null when the file cannot be decoded.
                        bitmap = BitmapFactory.decodeFile(file.absolutePath, options)
                        if (degree != 0) {
                            bitmap = rotateBitmap(bitmap, degree)
                        }
                        // A null bitmap skips addMarket and the previews but still counts toward
                        // progress below.
                        if (bitmap != null) {
                            owner.owner.activity.addMarket(bitmap, content, i)
                            // Matches substrings of cardType, so any name containing one of the
                            // three entries takes this path; cardType must be non-null when
                            // contentType is 2.
                            if (owner.owner.activity.contentType == 2
                                &&
                                (owner.owner.activity.cardType!!.contains("身份证")
                                        || owner.owner.activity.cardType!!.contains("户口本(双拼)")
                                        || owner.owner.activity.cardType!!.contains("卡证(双拼)"))
                            ) {

                                // Position 0 fills iv_one and any other position fills iv_two,
                                // loading the path marketPhotos holds at that position after
                                // addMarket.
                                if (i == 0) {
                                    Glide.with(owner.owner.activity)
                                        .load(owner.owner.activity.marketPhotos!!.paths!![i])
                                        .into(owner.owner.activity.findViewById<ImageView>(R.id.iv_one))
                                } else {
                                    Glide.with(owner.owner.activity)
                                        .load(owner.owner.activity.marketPhotos!!.paths!![i])
                                        .into(owner.owner.activity.findViewById<ImageView>(R.id.iv_two))
                                }
                                // A new list is filled so copyPhotos keeps these paths even if
                                // marketPhotos' list later changes.
                                val copy = java.util.ArrayList<String>()
                                copy.addAll(
                                    owner.owner.activity.marketPhotos!!
                                        .paths!!
                                )
                                owner.owner.activity.copyPhotos = Photo(
                                    copy, owner.owner.activity.marketPhotos!!
                                        .type,
                                    owner.owner.activity.marketPhotos!!
                                        .title,
                                    owner.owner.activity.cardType ?: "",
                                    0,
                                    owner.owner.activity.marketPhotos!!
                                        .creatTime
                                )
                                // Only the callback for the last position pushes copyPhotos to the
                                // adapter.
                                if (i == photo.paths!!.size - 1) {
                                    owner.owner.activity.runOnUiThread(Runnable {
                                        owner.owner.activity.mAdapter.setNewInstance(
                                            owner.owner.activity.copyPhotos!!.paths
                                        )
                                    })

                                }

                            }
                        }

                        // 每张（含无法解码的）都计入进度，全部完成后收起进度框
                        index.set(index.get()!! + 1)
                        // The counter is raised before posting, and the posted block reads it when
                        // it runs. E.g. with 3 paths, the third finished image brings it to 3,
                        // equal to the size, so the dialog closes and the adapter shows
                        // marketPhotos. index must hold a number before the task runs.
                        owner.owner.activity.runOnUiThread(Runnable {
                            owner.owner.activity.updateProgress(index.get()!!)
                            if (index.get() == photo.paths!!.size) {
                                if (owner.owner.activity.dialog != null) {
                                    owner.owner.activity.dialog!!.dismiss()
                                }
                                owner.owner.activity.mAdapter.setNewInstance(
                                    owner.owner.activity.marketPhotos!!
                                        .paths
                                )
                            }
                        })
                    }

                    // Reusing onSuccess with the uncompressed source file means a failed
                    // compression still decodes its image and advances the counter.
                    override fun onError(e: Throwable) {
                        // 压缩失败时用原图
                        onSuccess(File(photo.paths!![i]))
                    }

                    override fun onStart() {

                    }


                })
                .launch()
        }
    }

}
