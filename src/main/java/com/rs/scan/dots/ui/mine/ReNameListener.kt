/*
 * Applies a new title from the edit dialog to the search result at pos. A top-level item is
 * updated directly. A nested item is stored as JSON inside a root folder's fileDaoBeans, so each
 * non-empty root folder is decoded and searched by creation time, both among its direct files and
 * one folder level deeper. The changed lists are then re-encoded and the first root that held the
 * item is updated. The adapter row and the isrefresh flag are updated in every case.
 */
package com.rs.scan.dots.ui.mine

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rs.scan.dots.dao.FileDaoBean
import com.rs.scan.dots.dialog.EditContentDialog
import com.rs.scan.dots.util.DDToastUtils
import com.rs.scan.dots.util.MmkvUtilDD

/** Renames a search result; a nested one is renamed inside its root folder's JSON. */
class ReNameListener(val activity: KJSearchActivity, val keyEvent: String, val pos: Int) : EditContentDialog.ConfirmListen {
    override fun confirm(selectContent: String) {
        // An empty name is rejected before anything changes.
        if (selectContent.isEmpty()) {
            DDToastUtils.showShort("重命名不可以为空")
            return
        }
        val item = activity.datas[pos]
        // This changes the search result's own copy; for a nested item the stored copy is found
        // and changed below.
        item.title = selectContent
        if (item.level == 0) {
            activity.mViewModel.updateFile(item, keyEvent)
        } else {
            val gson = Gson()
            val listType = object : TypeToken<MutableList<FileDaoBean>>() {}.type
            for (root in activity.datasAll.filter { it.isFolder && it.fileDaoBeans.isNotEmpty() }) {
                val children: MutableList<FileDaoBean> = gson.fromJson(root.fileDaoBeans, listType)
                // A direct hit counts only for a non-folder. A match inside a subfolder replaces
                // it, so the deeper match wins.
                var hit = children.find { !it.isFolder && it.creatTime == item.creatTime }
                for (sub in children.filter { it.isFolder && it.fileDaoBeans.isNotEmpty() }) {
                    val subs: MutableList<FileDaoBean> = gson.fromJson(sub.fileDaoBeans, listType)
                    subs.find { it.creatTime == item.creatTime }?.let {
                        it.title = selectContent
                        // The inner list is re-encoded into sub first, so encoding the outer list
                        // below carries the change.
                        sub.fileDaoBeans = gson.toJson(subs)
                        hit = it
                    }
                }
                // The loop stops at the first root holding the item. If two roots share that
                // creation time, only the first in datasAll order is renamed.
                if (hit != null) {
                    hit!!.title = selectContent
                    root.fileDaoBeans = gson.toJson(children)
                    activity.mViewModel.updateFile(root, keyEvent)
                    break
                }
            }
        }
        activity.mAdapter.notifyItemChanged(pos)
        MmkvUtilDD.set("isrefresh", true)
    }
}
