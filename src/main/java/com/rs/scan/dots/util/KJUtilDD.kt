/*
 * Dialog helpers. One is a rename input that forwards only non-empty text. One sets text on the UI
 * thread. One is a folder picker that writes the chosen location and lists into the save screen's
 * fields.
 */
package com.rs.scan.dots.util

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.rs.scan.dots.dao.FileDaoBean
import com.rs.scan.dots.dialog.EditContentDialog
import com.rs.scan.dots.dialog.FileButtomDialogDD
import com.rs.scan.dots.ui.home.KJScanSaveActivity

object KJUtilDD {

    fun showInputDialog(act: Activity, cancelable: Boolean, listener: EditContentDialog.ContentInputListener) {
        val dialog = EditContentDialog(act, "重命名", "请输入文件名称")
        dialog.setCancelable(cancelable)
        dialog.setConfirmListen(object : EditContentDialog.OnClickListen {
            override fun onClickConfrim(content: String) {
                // Empty input never reaches the listener.
                if (content.isNotEmpty()) listener.contentAdd(content)
            }
        })
        dialog.show()
    }

    fun changeText(act: AppCompatActivity, tv: TextView, text: String) {
        // When called on the UI thread the text is set at once; from other threads it is posted
        // there.
        act.runOnUiThread { tv.text = text }
    }

    /** Folder picker of the save screen; the choice is written back so "Complete" saves there. */
    fun showIndexFileListDialog(act: Activity, isSave: Boolean) {
        // The cast throws ClassCastException unless act is a KJScanSaveActivity.
        val save = act as KJScanSaveActivity
        val dialog = FileButtomDialogDD(save, save.mViewModel, if (isSave) 0 else 2)
        dialog.setOnSelectSaveListener(object : FileButtomDialogDD.OnSelectSaveListener {
            override fun save(
                id: Int, datas: MutableList<FileDaoBean>, level: Int, positon: Int, childPositon: Int,
                childDatas: MutableList<FileDaoBean>, childTwoDatas: MutableList<FileDaoBean>
            ) {
                // These fields hold the picker's result; the save screen reads them later.
                save.recordId = id
                save.datas = datas
                save.level = level
                save.positon = positon
                save.childPositon = childPositon
                save.childDatasAll = childDatas
                // childDatas keeps only the folder entries, while childDatasAll keeps every entry
                // of that level.
                save.childDatas = childDatas.filter { it.isFolder }.toMutableList()
                save.childTwoDatasAll = childTwoDatas
            }
        })
        dialog.showDialog(save.supportFragmentManager)
    }
}
