/*
 * Handles taps on a document row's choose icon. It passes the row to the adapter's updateItems,
 * counts the chosen entries in the fragment's data, and shows or hides the fragment's top bars,
 * bottom action bar and search bar to match that count.
 */
package com.rs.scan.dots.ui.mine

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.qw.soul2.R

/** Ticking an item enters select mode; rename is offered only for a single chosen item. */
class ItemChildClickListener(val fragment: MineDocumentFragment) : OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (view.id == R.id.iv_document_choose) {
            fragment.mAdapter.updateItems(position)
            // The count is taken after updateItems, so it already includes this tap.
            val chosen = fragment.getDatas().count { it.isChoose }
            val root = fragment.requireView()
            // For example, three chosen items hide rename, while one keeps it. With zero, rename
            // stays visible, but the whole bottom bar is hidden.
            root.findViewById<View>(R.id.tv_rename).visibility = if (chosen >= 2) View.GONE else View.VISIBLE
            val select = if (chosen == 0) View.GONE else View.VISIBLE
            root.findViewById<View>(R.id.ly_buttom_action).visibility = select
            root.findViewById<View>(R.id.ly_top_file).visibility = select
            root.findViewById<View>(R.id.ly_top).visibility = if (chosen == 0) View.VISIBLE else View.GONE
            root.findViewById<View>(R.id.ly_search).visibility = View.GONE
        }
    }
}
