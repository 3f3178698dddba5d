/*
 * Binds the document list. Each row shows the title, the creation time, a page count parsed from
 * the bean's images JSON, a choice icon and a thumbnail of the first image. The choice state is
 * kept in each bean's isChoose flag, and clicks on the icon arrive as child clicks.
 */
package com.rs.scan.dots.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qw.soul2.R
import com.rs.scan.dots.dao.FileDaoBean
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DDMineDocumentAdapter(val mContext: Context) :
    BaseQuickAdapter<FileDaoBean, BaseViewHolder>(R.layout.dd_item_mine_document) {

    init {
        addChildClickViewIds(R.id.iv_document_choose)
    }

    override fun convert(holder: BaseViewHolder, item: FileDaoBean) {
        // Folders and beans with empty images are not parsed, so they get no page count and the
        // default icon.
        val list: List<String>? = if (item.isFolder || item.images.isEmpty()) null
        else Gson().fromJson(item.images, object : TypeToken<List<String>>() {}.type)
        // A null creatTime is shown as the epoch start in the device's time zone.
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(item.creatTime ?: 0L))
        holder.setText(R.id.tv_document_title, item.title)
            .setText(R.id.tv_document_info, if (list == null) time else "$time  ${list.size}页")
            .setImageResource(R.id.iv_document_choose, if (item.isChoose) R.mipmap.rb_choose_pop1 else R.mipmap.iv_dc)
        val iv = holder.getView<ImageView>(R.id.iv_document)
        // A parsed empty list also falls back to the default icon.
        if (list.isNullOrEmpty()) iv.setImageResource(R.mipmap.icon_document)
        else Glide.with(mContext).load(list[0]).into(iv)
    }

    fun updateAllItems(choose: Boolean) {
        data.forEach { it.isChoose = choose }
        notifyDataSetChanged()
    }

    fun updateItems(pos: Int) {
        data[pos].isChoose = !data[pos].isChoose
        notifyItemChanged(pos)
    }
}
