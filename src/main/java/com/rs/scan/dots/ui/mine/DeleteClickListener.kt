/*
 * Asks for confirmation, then deletes the chosen items. The tip dialog is created once and cached
 * on its host, and each click sets its confirm listener again. Both delete paths show progress and
 * wait for the view model's status to equal KEY before refreshing.
 */
package com.rs.scan.dots.ui.mine

import android.view.View
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qw.soul2.R
import com.rs.scan.dots.dao.FileDaoBean
import com.rs.scan.dots.dialog.CommonTipDialog
import com.rs.scan.dots.util.MmkvUtilDD

/** Deletes the chosen items of the documents list or of the search results, after a confirm. */
class DeleteClickListener private constructor(
    private val fragment: MineDocumentFragment?,
    private val search: KJSearchActivity?
) : View.OnClickListener {
    constructor(fragment: MineDocumentFragment) : this(fragment, null)
    constructor(search: KJSearchActivity) : this(null, search)

    private val gson = Gson()
    /**
     * The TypeToken keeps the element type for Gson, and MutableList lets removeAll edit the
     * parsed lists.
     */
    private val listType = object : TypeToken<MutableList<FileDaoBean>>() {}.type

    override fun onClick(v: View?) {
        val dialog = if (fragment != null) {
            fragment.commonTipDialog ?: CommonTipDialog(fragment.requireActivity(), "提示", TIP).also { fragment.commonTipDialog = it }
        } else {
            search!!.commonTipDialog ?: CommonTipDialog(search, "提示", TIP).also { search.commonTipDialog = it }
        }
        dialog.setConfirmListen(object : CommonTipDialog.OnClickListen {
            override fun onClickConfrim() {
                if (fragment != null) deleteInFolder(fragment) else deleteInSearch(search!!)
            }
        })
        dialog.show()
    }

    private fun deleteInFolder(f: MineDocumentFragment) {
        val chosen = f.getDatas().filter { it.isChoose }
        // When nothing is chosen nothing happens, not even the progress dialog.
        if (chosen.isEmpty()) return
        f.showProgressDialog()
        if (f.level == 0) {
            chosen.forEach { f.mViewModel.deleteFile(it, KEY) }
        } else {
            // Only the root row at positon is saved. The removal persists only if getDatas is the
            // very list serialised below: childTwoDatas at level 2, otherwise childDatas.
            f.getDatas().removeAll(chosen)
            if (f.level == 2) f.childDatas[f.childPositon].fileDaoBeans = gson.toJson(f.childTwoDatas)
            f.datas[f.positon].fileDaoBeans = gson.toJson(f.childDatas)
            f.mViewModel.updateFile(f.datas[f.positon], KEY)
        }
        // Only a status equal to KEY triggers the refresh, so statuses from other actions are
        // ignored.
        f.mViewModel.status.observe(f.viewLifecycleOwner) {
            if (it == KEY) {
                f.progressDialog?.dismiss()
                if (f.level == 0) {
                    f.toOne()
                } else {
                    f.mAdapter.setNewInstance(f.getDatas())
                    f.requireView().findViewById<View>(R.id.ly_buttom_action).visibility = View.GONE
                    f.requireView().findViewById<View>(R.id.ly_top_file).visibility = View.GONE
                    f.requireView().findViewById<View>(R.id.ly_top).visibility = View.VISIBLE
                }
            }
        }
    }

    /** Results may sit at any level: level-0 rows are deleted, nested ones are cut out of their root's JSON. */
    private fun deleteInSearch(s: KJSearchActivity) {
        // Matching uses creatTime alone, so if either of two items with the same time is chosen,
        // both go.
        val times = s.datas.filter { it.isChoose }.map { it.creatTime }
        if (times.isEmpty()) return
        s.showProgressDialog()
        for (root in s.datasAll) {
            if (!root.isFolder) {
                if (root.creatTime in times) s.mViewModel.deleteFile(root, KEY)
            } else if (root.fileDaoBeans.isNotEmpty()) {
                val children: MutableList<FileDaoBean> = gson.fromJson(root.fileDaoBeans, listType)
                // At depth one only files are removed; chosen folders stay, and their children are
                // checked next.
                var changed = children.removeAll { !it.isFolder && it.creatTime in times }
                for (sub in children.filter { it.isFolder && it.fileDaoBeans.isNotEmpty() }) {
                    val subs: MutableList<FileDaoBean> = gson.fromJson(sub.fileDaoBeans, listType)
                    // At depth two any match is removed, file or folder, and deeper levels are not
                    // searched.
                    if (subs.removeAll { it.creatTime in times }) {
                        // sub belongs to children, so its new JSON reaches the root when children
                        // is serialised.
                        sub.fileDaoBeans = gson.toJson(subs)
                        changed = true
                    }
                }
                // The root row is saved only when something inside it changed.
                if (changed) {
                    root.fileDaoBeans = gson.toJson(children)
                    s.mViewModel.updateFile(root, KEY)
                }
            }
        }
        s.mViewModel.status.observe(s) {
            if (it == KEY) {
                // Sets the isrefresh flag through MmkvUtilDD before the search reloads.
                MmkvUtilDD.set("isrefresh", true)
                s.progressDialog?.dismiss()
                s.findViewById<View>(R.id.ly_buttom_action).visibility = View.GONE
                s.findViewById<View>(R.id.ly_top_file).visibility = View.GONE
                s.getData()
            }
        }
    }

    companion object {
        const val KEY = "mine_delete"
        const val TIP = "确定删除选中的文件吗？"
    }
}
