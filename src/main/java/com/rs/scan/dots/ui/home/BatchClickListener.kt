/*
 * Switches the completion screen into page-choosing mode and back to choosing everything. On the
 * first click it copies the document's page paths into new album beans held in activity.paths and
 * hands them to the shared adapter. It also swaps the toolbar and bottom views for the choosing
 * layout. While the ry_photo_choose list is visible, a click calls updateAllItems(true) instead,
 * so that list's visibility is what tells the two modes apart.
 */
package com.rs.scan.dots.ui.home

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qw.soul2.R
import com.rs.scan.dots.bean.DDPhotoAlbumBean

/** "批量": shows the pages as a choosable list; tapped again it chooses every page. */
class BatchClickListener(val activity: KJScanComplateActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val choose = activity.findViewById<RecyclerView>(R.id.ry_photo_choose)
        if (choose.visibility == View.VISIBLE) {
            activity.adapter.updateAllItems(true)
        } else {
            // New beans are built on every entry, so earlier choices are dropped; photos and its
            // paths must be non-null or this throws.
            activity.paths = activity.photos!!.paths!!.map { DDPhotoAlbumBean().apply { path = it } }.toMutableList()
            activity.adapter.setNewInstance(activity.paths)
            // The adapter is attached only once, and later entries only replace its data.
            if (choose.adapter == null) choose.adapter = activity.adapter
            activity.findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
            activity.findViewById<TextView>(R.id.tv_left).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.tv_left).text = "取消"
            // The right-hand text becomes the choose-all label, which the visible branch above
            // handles on the next click.
            activity.findViewById<TextView>(R.id.tv_right).text = "全选"
            activity.findViewById<LinearLayout>(R.id.ly_buttom).visibility = View.GONE
            activity.findViewById<RelativeLayout>(R.id.rly_photo).visibility = View.GONE
            activity.findViewById<TextView>(R.id.tv_delete).visibility = View.VISIBLE
            choose.visibility = View.VISIBLE
        }
    }
}
