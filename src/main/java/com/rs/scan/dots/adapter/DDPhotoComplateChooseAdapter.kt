/*
 * Grid of album photos with tick icons. A tap toggles that row's choice through the adapter's own
 * item-click listener, and updateAllItems sets every flag at once. The flag lives in each
 * DDPhotoAlbumBean, so it survives rebinding.
 */
package com.rs.scan.dots.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qw.soul2.R
import com.rs.scan.dots.bean.DDPhotoAlbumBean

class DDPhotoComplateChooseAdapter(val mContext: Context) :
    BaseQuickAdapter<DDPhotoAlbumBean, BaseViewHolder>(R.layout.dd_item_photo_choose) {

    init {
        setOnItemClickListener { _, _, position -> updateItems(position) }
    }

    override fun convert(holder: BaseViewHolder, item: DDPhotoAlbumBean) {
        holder.setImageResource(R.id.iv_choose, if (item.isChoose()) R.mipmap.rb_choose_pop1 else R.mipmap.iv_dc)
        Glide.with(mContext).load(item.path).into(holder.getView<ImageView>(R.id.iv_photo))
    }

    fun updateItems(pos: Int) {
        data[pos].setChoose(!data[pos].isChoose())
        notifyItemChanged(pos)
    }

    fun updateAllItems(choose: Boolean) {
        // Redraws the whole list, because every row may change.
        data.forEach { it.setChoose(choose) }
        notifyDataSetChanged()
    }
}
