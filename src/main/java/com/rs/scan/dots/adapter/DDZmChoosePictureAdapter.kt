/*
 * Binds album photos for picking: Glide loads each path, and the choice view is marked selected
 * from the bean's flag. Clicks on that view arrive as child clicks, and updateItems flips one flag
 * and redraws only that row.
 */
package com.rs.scan.dots.adapter

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qw.soul2.R
import com.rs.scan.dots.bean.DDPhotoAlbumBean

//相册选图
class DDZmChoosePictureAdapter(private val activity: Activity) :
    BaseQuickAdapter<DDPhotoAlbumBean, BaseViewHolder>(R.layout.dd_item_choose_picture) {
    init {
        addChildClickViewIds(R.id.iv_choose_state)
    }

    override fun convert(holder: BaseViewHolder, item: DDPhotoAlbumBean) {
        Glide.with(activity).load(item.path).into(holder.getView<ImageView>(R.id.iv_photo))
        holder.getView<ImageView>(R.id.iv_choose_state).isSelected = item.isChoose()
    }

    fun updateItems(position: Int) {
        data[position].setChoose(!data[position].isChoose())
        notifyItemChanged(position)
    }
}
