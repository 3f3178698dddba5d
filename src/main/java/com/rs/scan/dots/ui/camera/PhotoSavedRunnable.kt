/*
 * Runs after a photo file has been saved. It appends the file path to the activity's photo list
 * and then decides whether to open the preview or keep shooting. Single-shot mode, or reaching
 * numberTip photos, goes to preview; otherwise the screen switches to multi-photo controls. When
 * contentType is 2, the card type text selects two-sided handling: a second photo opens preview,
 * and a first photo either swaps the guide image or shows a 1/2 counter. All state read and
 * changed here is held on the activity reached through callback.
 */
package com.rs.scan.dots.ui.camera

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import com.google.android.material.tabs.TabLayout
import com.qw.soul2.R

class PhotoSavedRunnable(val callback: TakePictureCallback) : Runnable {
    override fun run() {

        // Appending first means every size check below counts this photo, so the first shot gives
        // size 1.
        callback.activity.photos.add(callback.file.absolutePath)
        // Preview opens when the count equals numberTip exactly, or whenever the single-shot
        // control is selected, whatever the count.
        if (callback.activity.photos.size == callback.activity.numberTip || callback.activity.findViewById<TextView>(
                R.id.rb_take_single
            ).isSelected()
        ) {
            // 传递数据到预览页面
            callback.activity.toPreview()
            // For contentType 2, going to preview hides the single/more toggle and shows the
            // function tabs instead.
            if (callback.activity.contentType == 2) {
                callback.activity.findViewById<LinearLayout>(R.id.rg_single_more).visibility =
                    View.GONE
                callback.activity.findViewById<TabLayout>(R.id.tab_function).visibility =
                    View.VISIBLE
            }
        } else {
            //显示多张拍照图标
            callback.activity.findViewById<TextView>(R.id.tv_take_more_tip).visibility =
                View.VISIBLE
            // Hiding both mode buttons keeps the session in multi-shot mode once a photo has been
            // taken.
            callback.activity.findViewById<TextView>(R.id.rb_take_single).visibility =
                View.GONE
            callback.activity.findViewById<RadioButton>(R.id.rb_take_more).visibility =
                View.GONE
            callback.activity.findViewById<FrameLayout>(R.id.fy_more).visibility = View.VISIBLE

            if (callback.activity.contentType == 2) {

                callback.activity.findViewById<TextView>(R.id.album_button_one).visibility =
                    View.GONE
                callback.activity.findViewById<LinearLayout>(R.id.rg_single_more).visibility =
                    View.VISIBLE
                // The counter is reset to 0/2 and hidden on every pass, and only the 卡证(双拼)
                // first-photo branch shows it, as 1/2.
                callback.activity.findViewById<TextView>(R.id.tv_number).text = "0/2"
                callback.activity.findViewById<TextView>(R.id.tv_number).visibility = View.GONE

                // Branches are tested in order, so a card type containing several of these
                // substrings takes the first one that matches.
                if ((callback.activity.cardType!!.contains("身份证") || callback.activity.cardType!!.contains(
                        "户口本(双拼)"
                    ) || callback.activity.cardType!!.contains(
                        "卡证(双拼)"
                    )) && callback.activity.photos.size == 2
                ) {
                    callback.activity.toPreview()
                } else if (callback.activity.cardType!!.contains("身份证") && (callback.activity.photos.size == 1)) {
                    callback.activity.findViewById<ImageView>(R.id.iv_market).setImageResource(
                        R.mipmap.ic_card_id_font
                    )
                } else if (callback.activity.cardType!!.contains("户口本(双拼)") && (callback.activity.photos.size == 1)) {
                    callback.activity.findViewById<ImageView>(R.id.iv_market).setImageResource(
                        R.mipmap.ic_hukou_four
                    )
                } else if (callback.activity.cardType!!.contains("卡证(双拼)") && (callback.activity.photos.size == 1)) {
                    callback.activity.findViewById<TextView>(R.id.tv_number).visibility =
                        View.VISIBLE
                    callback.activity.findViewById<TextView>(R.id.tv_number).text = "1/2"
                }
            }

            // Runs on every non-single path, including right after the two-sided preview call
            // above, so a second two-sided photo triggers both.
            callback.activity.showMorePhoto()
        }
    }
}
