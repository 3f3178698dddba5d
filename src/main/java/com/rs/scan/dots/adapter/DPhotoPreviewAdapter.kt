/*
 * Binds each image path to one row and loads it with Glide, which is tied to the activity's
 * lifecycle.
 */
package com.rs.scan.dots.adapter

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qw.soul2.R

//预览页：每页一张整页图片
class DPhotoPreviewAdapter(private val activity: Activity) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.dd_item_photo_preview) {
    override fun convert(holder: BaseViewHolder, item: String) {
        Glide.with(activity).load(item).into(holder.getView<ImageView>(R.id.iv_photo))
    }
}
