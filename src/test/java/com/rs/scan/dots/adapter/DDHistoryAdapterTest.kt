/*
 * A Robolectric test of DDHistoryAdapter that binds two history beans to one reused view holder.
 * It checks the time text, the checkbox visibility under both edit settings, and the callbacks
 * fired by row and checkbox clicks.
 */
package com.rs.scan.dots.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import com.rs.scan.dots.bean.DDSupHistoryBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DDHistoryAdapterTest {

    @Test
    fun bindsItemsAndReportsClicksAndChecks() {
        val app = RuntimeEnvironment.getApplication()
        val beans = listOf(
            DDSupHistoryBean().apply { id = 4; time = "2024-01-02" },
            DDSupHistoryBean().apply { id = 9; time = "2024-03-04" })
        val adapter = DDHistoryAdapter(app, beans)
        var clicked = -1
        var checked = -1
        adapter.setOnItemClickListener { _, position -> clicked = position }
        adapter.setOnCheckBoxClickListener { id, box -> if (box.isChecked) checked = id }
        // With setCanEdit(false) the checkbox is expected to be visible, and with true it is
        // expected to be gone, as asserted below.
        adapter.setCanEdit(false)

        // One holder serves both positions, so each bind must reset the text and the visibility.
        val holder = adapter.onCreateViewHolder(FrameLayout(app), 0) as DDHistoryAdapter.HistorHolder
        adapter.onBindViewHolder(holder, 1)
        assertEquals(2, adapter.itemCount)
        assertEquals("2024-03-04", holder.tv_time.text.toString())
        assertEquals(View.VISIBLE, holder.cb_gouxuan_goods.visibility)

        // Clicking the row must report its bound position, 1. Clicking the checkbox checks it,
        // reports the bean id 9 and marks that bean selected.
        holder.itemView.performClick()
        (holder.cb_gouxuan_goods as CheckBox).performClick()
        assertEquals(1, clicked)
        assertEquals(9, checked)
        assertTrue(beans[1].isSelected)

        adapter.setCanEdit(true)
        // Rebinding to position 0 after enabling edit must hide the checkbox and show the first
        // bean's time.
        adapter.onBindViewHolder(holder, 0)
        assertEquals(View.GONE, holder.cb_gouxuan_goods.visibility)
        assertEquals("2024-01-02", holder.tv_time.text.toString())
    }
}
