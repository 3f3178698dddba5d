/*
 * Lists FileDaoBean entries as folder rows, binding only each bean's title.
 */
package com.rs.scan.dots.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qw.soul2.R
import com.rs.scan.dots.dao.FileDaoBean

class DDFolderAdapter(val mContext: Context) :
    BaseQuickAdapter<FileDaoBean, BaseViewHolder>(R.layout.dd_item_folder) {

    override fun convert(holder: BaseViewHolder, item: FileDaoBean) {
        holder.setText(R.id.tv_folder_name, item.title)
    }
}
