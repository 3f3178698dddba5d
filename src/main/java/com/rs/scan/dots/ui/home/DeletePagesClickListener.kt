/*
 * Handles the delete action in page-choosing mode by keeping the page paths that were not chosen.
 * If pages remain, it writes them back to the document and returns to the normal view. If none
 * remain, it removes the document record from its place in the folder tree and closes the screen
 * once the view model's status reports KEY.
 */
package com.rs.scan.dots.ui.home

import com.google.gson.Gson
import com.rs.scan.dots.util.MmkvUtilDD
import com.rs.scan.dots.util.RxUtilsDD

/** Deletes the chosen pages; deleting every page deletes the document. */
class DeletePagesClickListener(val activity: KJScanComplateActivity) : RxUtilsDD.OnEvent {
    override fun onEventClick() {
        // Keeps unchosen paths, e.g. 5 pages with 2 chosen leaves 3.
        val left = activity.paths.filter { !it.isChoose() }.map { it.path!! }.toMutableList()
        // When nothing is chosen, nothing changes and no progress dialog appears.
        if (left.size == activity.paths.size) return
        activity.showProgressDialog()
        if (left.isEmpty()) {
            deleteDocument()
        } else {
            activity.photos!!.paths = left
            activity.mAdapter.setNewInstance(left)
            activity.updateDaoImage(left.toMutableList())
            activity.showOld()
        }
    }

    private fun deleteDocument() = with(activity) {
        val gson = Gson()
        val time = photos!!.creatTime
        // At level 0 the document is its own row and is deleted. At level 1 it lives in
        // fileDaoBean's JSON child list. Deeper documents sit inside childDatas[childPositon], so
        // both JSON layers are re-encoded before the root row is updated.
        when (level) {
            0 -> mViewModel.deleteFile(fileDaoBean, KEY)
            1 -> {
                // Matching is by creation time, so every child with that time is removed.
                childDatas.removeAll { it.creatTime == time }
                fileDaoBean.fileDaoBeans = gson.toJson(childDatas)
                mViewModel.updateFile(fileDaoBean, KEY)
            }
            else -> {
                childTwoDatas.removeAll { it.creatTime == time }
                childDatas[childPositon].fileDaoBeans = gson.toJson(childTwoDatas)
                fileDaoBean.fileDaoBeans = gson.toJson(childDatas)
                mViewModel.updateFile(fileDaoBean, KEY)
            }
        }
        // The same status LiveData carries other events, so only this class's KEY sets the
        // isrefresh flag and finishes the activity.
        mViewModel.status.observe(this) {
            if (it == KEY) {
                MmkvUtilDD.set("isrefresh", true)
                progressDialog?.dismiss()
                finish()
            }
        }
    }

    companion object {
        const val KEY = "complate_delete"
    }
}
