/*
 * Shows the scanned documents whose titles contain a search keyword and lets the user open, share,
 * rename or delete them. getData asks CameraViewModelDD to reload the file list, then walks each
 * emitted top-level list and up to two levels of folder contents, which are stored as JSON arrays
 * in fileDaoBeans. The matches go into datas, which the adapter displays, while datasAll keeps the
 * unfiltered list so that a nested match can be traced back to its top-level folder. Ticking items
 * shows the top and bottom action bars, and every search reload clears the selection. onResume
 * reruns the search, so returning from another screen refreshes the list.
 */
package com.rs.scan.dots.ui.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qw.soul2.R
import com.rs.scan.dots.adapter.DDMineDocumentAdapter
import com.rs.scan.dots.dao.FileDaoBean
import com.rs.scan.dots.dao.Photo
import com.rs.scan.dots.dialog.CommonTipDialog
import com.rs.scan.dots.dialog.EditContentDialog
import com.rs.scan.dots.dialog.ProgressDialogDD
import com.rs.scan.dots.ui.base.ZsBaseVMActivityKJ
import com.rs.scan.dots.ui.home.KJScanComplateActivity
import com.rs.scan.dots.ui.zsscan.DDShareFileScan
import com.rs.scan.dots.util.DDToastUtils
import com.rs.scan.dots.util.KJStatusBarUtilDD
import com.rs.scan.dots.vm.CameraViewModelDD

import kotlinx.android.synthetic.main.dd_activity_search.*

import java.io.File

import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.api.RefreshLayout

import org.koin.androidx.viewmodel.ext.android.getViewModel

class KJSearchActivity : ZsBaseVMActivityKJ<CameraViewModelDD>(), OnRefreshListener {
    /**
     * Starts as the "keyword" intent extra and is replaced by whatever the user submits with the
     * keyboard search key.
     */
    private var keyword: String? = null
    /**
     * Holds only the matches and is handed to the adapter, so adapter positions in the click
     * listeners are used as indices into this list.
     */
    internal var datas = mutableListOf<FileDaoBean>()
    /**
     * The unfiltered top-level list from the latest emission, used only to look up the enclosing
     * folder id of a level 1 or level 2 match.
     */
    internal var datasAll: List<FileDaoBean> = ArrayList()
    internal val mAdapter: DDMineDocumentAdapter by lazy { DDMineDocumentAdapter(this) }

    internal var commonTipDialog: CommonTipDialog? = null
    private var editContentDialog: EditContentDialog? = null

    /**
     * Does nothing when the keyword is null or empty. Observers are removed before observing
     * again, so repeated calls from onResume, refresh and search keep one observer. That observer
     * captures this call's keyword and filters every later emission with it. For keyword "tax", a
     * top-level file "tax notes", a file "taxes" inside a folder, and "my tax" two folders deep
     * are all added. contains is case-sensitive.
     */
    internal fun getData(keyword: String? = this.keyword) {
        if (!keyword.isNullOrEmpty()) {
            mViewModel.queryFileList()
            mViewModel.fileList.removeObservers(this)
            mViewModel.fileList.observe(this) {
                if (it != null) {
                    datasAll = it
                    // A fresh list on every emission, so results from an earlier keyword or
                    // emission never accumulate.
                    datas = mutableListOf()
                    if (it.isNotEmpty()){
                        val gson = Gson()
                        val listBeanType = object : TypeToken<List<FileDaoBean>>() {}.type
                        for (i in 0 until it.size) {
                            // A top-level file whose title does not match also falls into the else
                            // branch, and its fileDaoBeans are parsed if present.
                            if (!it[i].isFolder && it[i].title.contains(keyword)) {
                                datas.add(it[i])
                            } else {
                                if (!it[i].fileDaoBeans.isNullOrEmpty()) {
                                    val children = gson.fromJson<List<FileDaoBean>>(
                                        it[i].fileDaoBeans,
                                        listBeanType
                                    )
                                    for (j in 0 until children.size) {
                                        if (!children[j].isFolder && children[j].title.contains(
                                                keyword
                                            )
                                        ) {
                                            datas.add(children[j])
                                        } else {
                                            if (!children[j].fileDaoBeans.isNullOrEmpty()) {
                                                val grandChildren =
                                                    gson.fromJson<List<FileDaoBean>>(
                                                        children[j].fileDaoBeans,
                                                        listBeanType
                                                    )
                                                for (k in 0 until grandChildren.size) {
                                                    // At the third level isFolder is not checked, so a
                                                    // matching folder title is added too, and nothing
                                                    // deeper is searched.
                                                    if (grandChildren[k].title.contains(keyword)) {
                                                        datas.add(grandChildren[k])
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                        // Only reached when the emitted list is non-empty. onRefresh also ends the
                        // refresh animation itself.
                        sry_content.finishRefresh()
                    }
                    mAdapter.setNewInstance(datas)
                    // Called with false, as the cancel button does, so each new result list starts
                    // with no selection shown.
                    mAdapter.updateAllItems(false)

                }
            }
        }
    }

    /**
     * Pull-to-refresh reruns the search with the stored keyword and hides both action bars,
     * because the reload drops the selection they act on.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        getData()
        sry_content.finishRefresh()
        ly_buttom_action.visibility = View.GONE
        ly_top_file.visibility = View.GONE
    }

    override fun startObserve() {}

    @SuppressLint("SuspiciousIndentation")
    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        keyword = intent?.getStringExtra("keyword")
        sry_content.setEnableRefresh(true)
        sry_content.setOnRefreshListener(this)
        // Adds top padding to the search bar through the status-bar helper so the bar sits below
        // the status bar.
        KJStatusBarUtilDD.setPaddingSmart(this, ly_search)


        iv_back.setOnClickListener { finish() }

        tv_cancle.setOnClickListener { finish() }

        // Leaves selection mode: both action bars are hidden and every item is deselected.
        tv_cancel.setOnClickListener {
            ly_top_file.visibility = View.GONE
            ly_buttom_action.visibility = View.GONE
            mAdapter.updateAllItems(false)
        }

        // Selects every item. Rename is hidden when more than one chosen non-folder results, but
        // it is not made visible again here.
        tv_all_selector.setOnClickListener {
            mAdapter.updateAllItems(true)
            if (datas.count { it.isChoose && !it.isFolder } > 1) {
                tv_rename.visibility = View.GONE
            }
        }


        // Only the keyboard search action is handled and consumed (true). Every other action
        // returns false and keeps its default handling.
        et_search_content.setOnEditorActionListener { v, actionId, event ->

            //判断是软键盘的search键
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Input is trimmed, so "   " becomes empty and shows the empty-search toast
                // instead of searching.
                val input = v.text.toString().trim()
                if (input.isNotEmpty()) {
                    keyword = input
                    getData(input)
                } else {
                    DDToastUtils.showShort("搜索内容不能为空")
                }
                return@setOnEditorActionListener true
            }
            false
        }


        // Each chosen item's images field is parsed as a JSON array of file paths, and every path
        // is turned into a File to share. Chosen items without images add nothing. The selection
        // and action bars are then cleared.
        tv_share.setOnClickListener {
            val files = ArrayList<File>()
            if (datas.size > 0) {
                for (i in 0 until datas.size) {
                    if (datas[i].isChoose && !datas[i].images.isNullOrEmpty()) {
                        val listType = object : TypeToken<List<String>>() {}.type
                        val data: List<String> = Gson().fromJson(datas[i].images, listType)
                        for (j in 0 until data.size) {
                            files.add(File(data[j]))
                        }
                    }
                }
            }
            DDShareFileScan.openFileByApp(this, files)
            ly_top_file.visibility = View.GONE
            ly_buttom_action.visibility = View.GONE
            mAdapter.updateAllItems(false)
        }

        // Deletion is handled by DeleteClickListener, which receives this activity.
        tv_delete.setOnClickListener(DeleteClickListener(this))

        // Opens the rename dialog for chosen items that have images. Through the item and
        // select-all listeners, the button is visible only while fewer than two non-folder items
        // are chosen.
        tv_rename.setOnClickListener {
            if (datas.size > 0) {
                for (i in 0 until datas.size) {
                    if (datas[i].isChoose && !datas[i].images.isNullOrEmpty()) {
                        // The key string is passed on to ReNameListener together with the item's
                        // index in datas.
                        reName(i, "renmae_search_fifle")
                    }
                }
            }
        }

        rv_document.adapter = mAdapter
        val emptyView = LayoutInflater.from(this)
            .inflate(R.layout.dd_layout_empty, null)

        mAdapter.setEmptyView(emptyView)
        // Only the choose icon toggles selection. The counts ignore folders: with 2 files chosen
        // rename is hidden, with 1 it is shown, and with 0 both action bars are hidden.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_document_choose) {
                mAdapter.updateItems(position)
                if (datas.count { it.isChoose && !it.isFolder } >= 2) {
                    tv_rename.visibility = View.GONE

                } else {
                    tv_rename.visibility = View.VISIBLE

                }
                if (datas.count { it.isChoose && !it.isFolder } == 0) {
                    ly_buttom_action.visibility = View.GONE
                    ly_top_file.visibility = View.GONE
                } else {
                    ly_buttom_action.visibility = View.VISIBLE
                    ly_top_file.visibility = View.VISIBLE

                }
            }
        }
        // Only items with a non-empty images array open the result screen. In every case the
        // selection is cleared and the bars are hidden afterwards.
        mAdapter.setOnItemClickListener { _, _, position ->
            if (!datas[position].images.isNullOrEmpty()) {
                val imagePaths = arrayListOf<String>()
                val gson = Gson()
                val listType = object : TypeToken<List<String>>() {}.type
                val data: List<String> = gson.fromJson(datas[position].images, listType)
                for (j in 0 until data.size) {
                    imagePaths.add(data[j])
                }
                this.startActivity(
                    Intent(this, KJScanComplateActivity::class.java)
                        .putExtra("id", when (datas[position].level) {
                            0 -> {
                                datas[position].id
                            }
                            // 一级目录下的文件：取所在文件夹的id
                            1 -> {
                                // Stays 0 when no folder contains a child with the same creatTime.
                                var firstId = 0
                                val gson = Gson()
                                val listBeanType = object : TypeToken<List<FileDaoBean>>() {}.type
                                // A match is found by comparing creatTime, not id. The break only
                                // leaves the inner loop, so if several folders match, the last one
                                // in datasAll sets firstId.
                                for (i in 0 until datasAll.size) {
                                    if (datasAll[i].isFolder) {
                                        if (!datasAll[i].fileDaoBeans.isNullOrEmpty()) {
                                            val children = gson.fromJson<MutableList<FileDaoBean>>(
                                                datasAll[i].fileDaoBeans,
                                                listBeanType
                                            )
                                            if (children.size > 0) {
                                                for (j in children.size - 1 downTo 0) {
                                                    if (children[j].creatTime == datas[position].creatTime) {
                                                        firstId = datasAll[i].id
                                                        break
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                firstId
                            }
                            // 二级目录下的文件：取最外层文件夹的id
                            2 -> {
                                // Stays 0 when no grandchild with the same creatTime is found.
                                var firstId = 0
                                val gson = Gson()
                                val listBeanType = object : TypeToken<List<FileDaoBean>>() {}.type
                                // Walks each top-level folder's child folders and compares their
                                // children's creatTime, but records the top-level folder's id. As
                                // at level 1, the last matching folder wins.
                                for (i in 0 until datasAll.size) {
                                    if (datasAll[i].isFolder) {
                                        if (!datasAll[i].fileDaoBeans.isNullOrEmpty()) {
                                            val children = gson.fromJson<MutableList<FileDaoBean>>(
                                                datasAll[i].fileDaoBeans,
                                                listBeanType
                                            )
                                            if (children.size > 0) {
                                                for (j in 0 until children.size) {
                                                    if (children[j].isFolder) {
                                                        if (!children[j].fileDaoBeans.isNullOrEmpty()) {
                                                            val grandChildren = gson.fromJson<MutableList<FileDaoBean>>(
                                                                children[j].fileDaoBeans,
                                                                listBeanType
                                                            )
                                                            for (k in grandChildren.size - 1 downTo 0) {
                                                                if (grandChildren[k].creatTime == datas[position].creatTime) {
                                                                    firstId = datasAll[i].id
                                                                    break
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                firstId
                            }
                            else -> {
                                0
                            }
                        })
                        .putExtra("photos",
                            Photo(imagePaths,
                                getType(datas[position].type),
                                datas[position].title,
                                datas[position].cardType,
                                datas[position].level,
                                datas[position].creatTime!!)
                        )
                )
            }
            mAdapter.updateAllItems(false)
            ly_buttom_action.visibility = View.GONE
            ly_top_file.visibility = View.GONE
        }
    }

    override fun setLayoutId(): Int = R.layout.dd_activity_search

    override fun onResume() {
        super.onResume()
        // Reruns the search on every resume, including the first one after initView has read the
        // keyword, so edits made on other screens show up.
        getData()
    }

    override fun initVM(): CameraViewModelDD =
        getViewModel()

    /**
     * Maps the numeric document type to the label sent in Photo. Codes 1 to 3 have their own
     * labels, and any other value, such as 0, gets the document-scan label.
     */
    private fun getType(type: Int): String {
        return when (type) {
            1 -> "文字提取"
            2 -> "证件扫描"
            3 -> "二维码扫描"
            else -> "文档扫描"
        }
    }

    /**
     * The dialog is created once and reused. Its confirm listener and its title and content are
     * reset on every call to the item at pos.
     */
    private fun reName(pos: Int, keyEvent: String) {
        if (editContentDialog == null) {
            editContentDialog = EditContentDialog(this, "重命名", content = datas[pos].title)
        }
        editContentDialog?.let { edit ->
            edit.setConfirmListen(ReNameListener(this,keyEvent,pos))
            edit.show()
            edit.setContent("重命名", content = datas[pos].title)
        }
    }
    internal var progressDialog: ProgressDialogDD? = null
    /**
     * Creates the progress dialog lazily on first use and shows the same instance each time
     * through the support fragment manager.
     */
    internal fun showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = ProgressDialogDD(this, 1)
        }
        progressDialog?.run {
            this.showDialog(supportFragmentManager)
        }

    }

}
