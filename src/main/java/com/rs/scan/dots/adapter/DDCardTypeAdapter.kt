/*
 * Binds card-type beans to the rows of a one-choice picker. While isChoose is true, a row's name
 * turns accent-coloured and its background view is marked selected. Clicks on that background
 * arrive as child clicks, and updateItem then moves the choice there.
 */
package com.rs.scan.dots.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qw.soul2.R
import com.rs.scan.dots.bean.DDCardTypeBean

//证件类型，单选
class DDCardTypeAdapter(private val ctx: Context) :
    BaseQuickAdapter<DDCardTypeBean, BaseViewHolder>(R.layout.dd_item_card_type) {
    init {
        addChildClickViewIds(R.id.iv_card_bg)
    }

    override fun convert(holder: BaseViewHolder, item: DDCardTypeBean) {
        holder.getView<TextView>(R.id.tv_card_name).apply {
            text = item.type
            setTextColor(ContextCompat.getColor(ctx, if (item.isChoose) R.color.colorAccent else R.color.color_666666))
        }
        holder.getView<View>(R.id.iv_card_bg).isSelected = item.isChoose
    }

    fun updateItem(position: Int) {
        // Every row is rewritten, so a position outside the list leaves no row chosen.
        data.forEachIndexed { i, bean -> bean.isChoose = i == position }
        notifyDataSetChanged()
    }
}
