/*
 * Shows one image per row, loaded by Glide, together with a page label.
 */
package com.rs.scan.dots.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qw.soul2.R

class DDPhotoComplateAdapter(val mContext: Context) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.dd_item_photo_complate) {

    override fun convert(holder: BaseViewHolder, item: String) {
        // The label is one-based, so the third of five items reads 3/5.
        holder.setText(R.id.tv_page, "${holder.layoutPosition + 1}/${data.size}")
        Glide.with(mContext).load(item).into(holder.getView<ImageView>(R.id.iv_photo))
    }
}
