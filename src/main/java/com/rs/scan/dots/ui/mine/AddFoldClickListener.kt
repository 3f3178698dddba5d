/*
 * Opens FileAddDialog to name a folder, then saves a new folder bean stamped with the current time
 * and the fragment's level. At level 0 the bean is inserted as its own row, and the list reloads
 * when the status reports KEY. Deeper down the bean is appended to childDatas, which is written
 * back as JSON into the open root row and saved with an update.
 */
package com.rs.scan.dots.ui.mine

import android.view.View
import com.google.gson.Gson
import com.rs.scan.dots.dao.FileDaoBean
import com.rs.scan.dots.dialog.FileAddDialog

/** New folder: a row at the root, or a child inside the open folder's JSON. */
class AddFoldClickListener(val fragment: MineDocumentFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        FileAddDialog(fragment.requireActivity(), fragment.mViewModel, "新建文件夹", "文件夹", "", true, 0,
            object : FileAddDialog.OnFileBack {
                override fun onSave(fileName: String) {
                    val fold = FileDaoBean().apply {
                        isFolder = true
                        title = fileName
                        creatTime = System.currentTimeMillis()
                        level = fragment.level
                    }
                    if (fragment.level == 0) {
                        fragment.mViewModel.insertFile(fold, KEY)
                        fragment.mViewModel.status.observe(fragment.viewLifecycleOwner) {
                            if (it == KEY) fragment.getData()
                        }
                    } else {
                        fragment.childDatas.add(fold)
                        // The whole child list is serialised again into the row at positon, so
                        // childDatas must hold every child.
                        fragment.datas[fragment.positon].fileDaoBeans = Gson().toJson(fragment.childDatas)
                        fragment.mViewModel.updateFile(fragment.datas[fragment.positon], KEY)
                        fragment.sortData()
                        // Redraws at once without waiting for the update status.
                        fragment.mAdapter.setNewInstance(fragment.getDatas())
                    }
                }
            }).showDialog()
    }

    companion object {
        const val KEY = "mine_add_fold"
    }
}
