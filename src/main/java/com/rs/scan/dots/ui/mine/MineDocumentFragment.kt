/*
 * Shows the user's saved scans as a list that can be opened up to two folder levels deep, with
 * rename, share, delete, search, sort and pull-to-refresh. Top-level rows arrive from
 * CameraViewModelDD.fileList. The observer stores them in datas, sorts them newest first and gives
 * them to the adapter. A folder row keeps its contents as a JSON string in fileDaoBeans. Opening a
 * folder parses that JSON into childDatas or childTwoDatas, and a nested edit is saved by writing
 * the JSON back into the owning top-level row. level, positon and childPositon together decide
 * which list getDatas returns and which top-level row owns it.
 */
package com.rs.scan.dots.ui.mine

import android.content.Intent
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qw.soul2.R
import com.rs.scan.dots.adapter.DDMineDocumentAdapter
import com.rs.scan.dots.dao.FileDaoBean
import com.rs.scan.dots.dao.Photo
import com.rs.scan.dots.dialog.CommonTipDialog
import com.rs.scan.dots.dialog.EditContentDialog
import com.rs.scan.dots.dialog.MoreFoldDialogDD
import com.rs.scan.dots.dialog.ProgressDialogDD
import com.rs.scan.dots.dialog.SortDialogDD
import com.rs.scan.dots.ext.showSoftInput
import com.rs.scan.dots.ui.base.ZsBaseVMFragmentKJ
import com.rs.scan.dots.ui.home.KJScanComplateActivity
import com.rs.scan.dots.ui.zsscan.DDShareFileScan
import com.rs.scan.dots.util.DDToastUtils
import com.rs.scan.dots.util.KJStatusBarUtilDD
import com.rs.scan.dots.util.MmkvUtilDD
import com.rs.scan.dots.util.RxUtilsDD
import com.rs.scan.dots.vm.CameraViewModelDD
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.io.File
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 我的文件
 */
class MineDocumentFragment : ZsBaseVMFragmentKJ<CameraViewModelDD>(), OnRefreshListener {
    /**
     * Built lazily because requireActivity needs an attached fragment. The same adapter is kept
     * for the fragment's life, and each level's list is swapped in through setNewInstance.
     */
    internal val mAdapter: DDMineDocumentAdapter by lazy {
        DDMineDocumentAdapter(
            requireActivity()
        )
    }
    /**
     * Not a copy. getDatas and the observer reassign it, so it refers to one of the three lists
     * below.
     */
    var currentDatas = mutableListOf<FileDaoBean>()
    /**
     * Top-level rows from the view model, kept newest first by the observer.
     */
    var datas = mutableListOf<FileDaoBean>()

    /**
     * Parsed copies of the JSON held by the folder rows. Changes to them are saved only when rowOf
     * writes them back into datas before an update.
     */
    var childDatas = mutableListOf<FileDaoBean>()
    var childTwoDatas = mutableListOf<FileDaoBean>()
    /**
     * Depth of the folder being shown: 0 is top level, 1 is inside datas[positon], 2 is inside
     * childDatas[childPositon].
     */
    var level = 0
    var editContentDialog: EditContentDialog? = null
    var commonTipDialog: CommonTipDialog? = null
    var isInvertSord: Boolean = true

    /**
     * Set by the item click handler. positon indexes datas and childPositon indexes childDatas.
     * They identify the folders being shown at levels 1 and 2.
     */
    var positon: Int = 0
    var childPositon: Int = 0

    internal var progressDialog: ProgressDialogDD? = null

    internal fun getData() {
        mViewModel.queryFileList()
    }

    /**
     * Picks the list for the current level and stores it in currentDatas. For example, level 1
     * returns childDatas. Any other level leaves currentDatas as it was.
     */
    internal fun getDatas(): MutableList<FileDaoBean> {
        if (level == 0) {
            currentDatas = datas
        } else if (level == 1) {
            currentDatas = childDatas
        } else if (level == 2) {
            currentDatas = childTwoDatas
        }
        return currentDatas
    }

    internal var sortDialog: SortDialogDD? = null
    internal var moreFoldDialog: MoreFoldDialogDD? = null
    internal var sortType = 0//0 默认  1 文件名称 2时间  3 扫描类型
    var isRefresh = false
    override fun initVM(): CameraViewModelDD {
        return getViewModel()
    }

    /**
     * 重命名
     */
    internal fun reName(position: Int, tag: String) {
        // The dialog is built once, with the title of the first row renamed. Later calls reuse it
        // and load the current title through setContent after show.
        if (editContentDialog == null) {
            editContentDialog = EditContentDialog(
                requireActivity(),
                "重命名",
                null,
                getDatas()[position].title
            )
        }
        // The listener is replaced on every call, so confirm always uses the position and tag from
        // the latest call.
        editContentDialog!!.setConfirmListen(object : EditContentDialog.ConfirmListen {
            override fun confirm(selectContent: String) {
                // An empty entry only shows a toast, and the row stays unchanged.
                if (selectContent.isEmpty()) {
                    DDToastUtils.showShort("重命名不可以为空")
                } else {
                    // Both tag values take the same steps: set the title in the current level's
                    // list, then save through rowOf, which picks the top-level row to write.
                    if (tag.equals("renmae_fifle")) {
                        getDatas()[position].title = selectContent
                        mViewModel.updateTitles(
                            rowOf(position)
                        )
                    } else {
                        getDatas()[position].title = selectContent
                        mViewModel.updateTitles(
                            rowOf(position)
                        )
                    }
                    // Redraws only the renamed row. The list object itself is not replaced.
                    mAdapter.notifyItemChanged(position)
                }
            }
        })
        editContentDialog!!.show()
        editContentDialog!!.setContent("重命名", null,
            getDatas()[position].title)
    }

    /**
     * Writes the inner list before the outer one, so the outer JSON holds the new inner text.
     * Example: level 2, positon 0, childPositon 1. First childDatas[1].fileDaoBeans becomes the
     * JSON of childTwoDatas. Then datas[0].fileDaoBeans becomes the JSON of childDatas, and
     * datas[0] is returned. At level 0 the edited row itself is returned.
     */
    private fun rowOf(position: Int): FileDaoBean {
        if (level == 2) childDatas[childPositon].fileDaoBeans = Gson().toJson(childTwoDatas)
        if (level > 0) datas[positon].fileDaoBeans = Gson().toJson(childDatas)
        return if (level == 0) getDatas()[position] else datas[positon]
    }

    /**
     * One dialog per fragment, created on first use and shown again after that.
     */
    internal fun showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = ProgressDialogDD(requireActivity(), 1)
        }
        progressDialog!!.showDialog(childFragmentManager)
    }


    /**
     * 排序数据
     */
    internal fun sortData() {
        // Sorts the current level's list in place. Types 0 and 2 sort ascending by creatTime and
        // then reverse, giving newest first with null times last. Type 5 orders false before true
        // and then reverses, so folders come first. For example, [file, folder] stays [file,
        // folder] after the sort and becomes [folder, file] after the reverse. Any other sortType
        // leaves the order as it is.
        when (sortType) {
            0 -> {//默认
                getDatas().sortWith(compareBy { it.creatTime })
                getDatas().reverse()
            }
            1 -> {//文件名称
                getDatas().sortWith(compareBy { it.title })
            }
            2 -> {//时间
                getDatas().sortWith(compareBy { it.creatTime })
                getDatas().reverse()
            }
            3 -> {//扫描类型
                getDatas().sortWith(compareBy { it.type })
            }
            4 -> {//档案类型
                getDatas().sortWith(compareBy { it.cardType })
            }
            5 -> {//文件夹排序
                getDatas().sortWith(compareBy { it.isFolder })
                getDatas().reverse()
            }
        }
        // This redraws the adapter's current list. It reflects the sort only when that list is the
        // one getDatas returned.
        mAdapter.notifyDataSetChanged()
    }

    override fun setLayoutResId(): Int {
        return R.layout.dd_fragment_mine_document
    }

    override fun initView() {
        // The fragment is its own refresh listener, so a pull runs onRefresh.
        requireView().findViewById<SmartRefreshLayout>(R.id.sry_content).setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.sry_content).setOnRefreshListener(this)
        // All three top bars get status-bar padding, because any one of them can be the visible
        // header.
        KJStatusBarUtilDD.setPaddingSmart(requireActivity(), requireView().findViewById(R.id.ly_top))
        KJStatusBarUtilDD.setPaddingSmart(requireActivity(), requireView().findViewById(R.id.ly_top_file))
        KJStatusBarUtilDD.setPaddingSmart(requireActivity(), requireView().findViewById(R.id.ly_search))
        // Leaves selection mode by restoring the main bar, hiding the file and action bars, and
        // clearing every choice.
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.ly_top).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ly_top_file).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ly_buttom_action).visibility = View.GONE
            mAdapter.updateAllItems(false)

        }
        // After selecting all rows it counts the chosen ones and hides rename when there are more
        // than one. With a single row the button keeps its current state.
        requireView().findViewById<TextView>(R.id.tv_all_selector).setOnClickListener {
            mAdapter.updateAllItems(true)
            var renameNumber = 0;
            for (index in 0 until getDatas().size) {
                if (getDatas()[index].isChoose) {
                    ++renameNumber
                }
            }
            if (renameNumber > 1) {
                requireView().findViewById<TextView>(R.id.tv_rename).visibility = View.GONE
            }
        }
        // Goes up one level: from 2 to 1, or from 1 to 0. At level 0 the level stays put. The
        // parent's in-memory list is shown again, so edits already made to it are kept.
        requireView().findViewById<TextView>(R.id.tv_back_level).setOnClickListener {
            if (level == 2) {
                level = 1
                requireView().findViewById<ImageView>(R.id.iv_add_fold).visibility = View.VISIBLE
            } else if (level == 1) {
                level = 0
                requireView().findViewById<ImageView>(R.id.iv_add_fold).visibility = View.VISIBLE
            }
            if (level == 0) {
                requireView().findViewById<TextView>(R.id.tv_back_level).visibility = View.GONE
            }
            // Each open bar is closed and the main bar is brought back, so navigating up always
            // ends outside selection and search modes.
            if (requireView().findViewById<LinearLayout>(R.id.ly_buttom_action).visibility == View.VISIBLE) {
                requireView().findViewById<LinearLayout>(R.id.ly_buttom_action).visibility =
                    View.GONE
            }
            if (requireView().findViewById<LinearLayout>(R.id.ly_top_file).visibility == View.VISIBLE) {
                requireView().findViewById<LinearLayout>(R.id.ly_top_file).visibility =
                    View.GONE
            }
            if (requireView().findViewById<LinearLayout>(R.id.ly_search).visibility == View.VISIBLE) {
                requireView().findViewById<LinearLayout>(R.id.ly_search).visibility = View.GONE
            }
            if (requireView().findViewById<LinearLayout>(R.id.ly_top).visibility == View.GONE) {
                requireView().findViewById<LinearLayout>(R.id.ly_top).visibility =
                    View.VISIBLE
            }
            // Sorts the parent list before handing it to the adapter, so it is shown already
            // ordered.
            sortData()
            mAdapter.setNewInstance(getDatas())
        }

        //搜索
        requireView().findViewById<ImageView>(R.id.iv_search).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.iv_search).showSoftInput()
            requireView().findViewById<EditText>(R.id.et_search_content).setText("")
            requireView().findViewById<LinearLayout>(R.id.ly_top).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ly_search).visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.ly_top).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ly_search).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ly_top_file).visibility =
                View.GONE
            // The return value is ignored. The call only resets currentDatas to the list for the
            // current level.
            getDatas()
            mAdapter.notifyDataSetChanged()
        }
        requireView().findViewById<EditText>(R.id.et_search_content).setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // Only the IME search action is consumed. Blank trimmed text shows a toast.
                    // Otherwise KJSearchActivity starts with the keyword under request code 300,
                    // and toOne returns this screen to the top level and reloads it.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (textView!!.text.toString().trim().isNotEmpty()) {
                            startActivityForResult(
                                Intent(requireActivity(), KJSearchActivity::class.java)
                                    .putExtra("keyword", textView.text.toString().trim()),
                                300
                            )
                            toOne()
                        } else {
                            DDToastUtils.showShort("搜索内容不能为空")
                        }
                        return true
                    }
                    return false
                }
            })

        // Collects the image files of every chosen row. images holds a JSON array of path strings,
        // and rows whose images is null or empty add nothing. The list goes to the share call even
        // when it is empty, and selection mode then ends.
        requireView().findViewById<TextView>(R.id.tv_share).setOnClickListener {
            val iamgePaths: MutableList<File> = mutableListOf()
            if (getDatas() != null && getDatas().size > 0) {
                for (index in 0 until getDatas().size) {
                    if (getDatas()[index].isChoose) {
                        if (getDatas()[index].images.isNullOrEmpty()) {
                        } else {
                            val type = object : TypeToken<List<String>>() {}.type
                            // This local list shadows the field named datas. The field itself is
                            // left unchanged.
                            val datas =
                                Gson().fromJson(getDatas()[index].images, type) as MutableList<String>
                            for (i in 0 until datas.size) {
                                iamgePaths.add(File(datas[i]))
                            }
                        }
                    }
                }
            }
            DDShareFileScan.openFileByApp(requireActivity(), iamgePaths)
            requireView().findViewById<LinearLayout>(R.id.ly_top).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ly_top_file).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ly_buttom_action).visibility = View.GONE
            mAdapter.updateAllItems(false)
        }
        // Deleting is handled by DeleteClickListener, which receives this fragment.
        requireView().findViewById<TextView>(R.id.tv_delete).setOnClickListener(DeleteClickListener(this))
        requireView().findViewById<TextView>(R.id.tv_rename).setOnClickListener {
            // Calls reName for each chosen row in list order. Every call shares the single rename
            // dialog.
            if (getDatas() != null && getDatas().size > 0) {
                for (index in 0 until getDatas().size) {
                    if (getDatas()[index].isChoose) {
                        reName(index, "renmae_fifle")
                    }
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rv_document).adapter = mAdapter
        // The adapter shows this layout whenever the current list is empty.
        val view = LayoutInflater.from(requireActivity()).inflate(R.layout.dd_layout_empty, null)
        mAdapter.setEmptyView(view)
        mAdapter.setOnItemChildClickListener(ItemChildClickListener(this))
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int,
            ) {
                // Ignores positions past the end of the current list. Any tap also clears every
                // selection.
                if (getDatas().size > position) {
                    mAdapter.updateAllItems(false)
                    if (level == 0) {
                        positon = position
                    } else if (level == 1) {
                        childPositon = position
                    }
                    // A folder at level 0 opens into level 1, and one at level 1 opens into level
                    // 2. A null or empty fileDaoBeans gives an empty list. At level 2 a folder row
                    // only re-sorts and redisplays the current list.
                    if (getDatas()[position].isFolder) {
                        requireView().findViewById<TextView>(R.id.tv_back_level).visibility =
                            View.VISIBLE
                        if (level == 0) {
                            requireView().findViewById<ImageView>(R.id.iv_add_fold).visibility =
                                View.VISIBLE
                            if (getDatas()[position].isFolder) {
                                val type =
                                    object : TypeToken<MutableList<FileDaoBean>>() {}.getType()
                                // positon was just set to position, so this reads the tapped row.
                                if (getDatas()[positon].fileDaoBeans.isNullOrEmpty()) {
                                    childDatas = mutableListOf()
                                } else {
                                    childDatas = Gson().fromJson(
                                        getDatas()[positon].fileDaoBeans,
                                        type
                                    )
                                }
                            }
                            level = 1
                            sortData()
                            mAdapter.setNewInstance(getDatas())
                        } else if (level == 1) {
                            // Hidden at level 1 because opening a folder here leads to level 2,
                            // the deepest level the screen supports.
                            requireView().findViewById<ImageView>(R.id.iv_add_fold).visibility =
                                View.GONE
                            if (getDatas()[position].isFolder) {
                                val type =
                                    object : TypeToken<MutableList<FileDaoBean>>() {}.getType()
                                if (getDatas()[position].fileDaoBeans.isNullOrEmpty()) {
                                    childTwoDatas = mutableListOf()
                                } else {
                                    childTwoDatas = Gson().fromJson(
                                        getDatas()[position].fileDaoBeans,
                                        type
                                    )
                                }
                            }
                            level = 2
                        }
                        sortData()
                        mAdapter.setNewInstance(getDatas())
                    } else {
                        // A file row opens only when it has images. Its label comes from getType.
                        // creatTime must not be null, or the !! throws.
                        if (!getDatas()[position].images.isNullOrEmpty()) {
                            val dataList = mutableListOf<String>()
                            val type = object : TypeToken<List<String>>() {}.type
                            val datas =
                                Gson().fromJson(getDatas()[position].images, type) as MutableList<String>
                            for (i in 0 until datas.size) {
                                dataList.add(datas[i])
                            }
                            val photo = Photo(
                                dataList,
                                getType(getDatas()[position].type),
                                getDatas()[position].title,
                                getDatas()[position].cardType,
                                level,
                                getDatas()[position].creatTime!!
                            )

                            // Nested rows live inside their top-level folder's JSON, so the id
                            // sent for them is that folder's. For example, a file inside datas[2]
                            // sends datas[2].id.
                            val photoId = if (level == 0) {
                                this@MineDocumentFragment.datas[position].id
                            } else {
                                this@MineDocumentFragment.datas[positon].id
                            }
                            startActivity(
                                Intent(requireActivity(), KJScanComplateActivity::class.java)
                                    .putExtra("id", photoId)
                                    .putExtra("photos", photo)
                            )
                        }
                    }
                    // Every valid tap, whether on a file or a folder, closes the selection and
                    // search bars.
                    requireView().findViewById<LinearLayout>(R.id.ly_buttom_action).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ly_search).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ly_top_file).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ly_top).visibility =
                        View.VISIBLE
                }
            }
        })

        // The sort icon goes through RxUtilsDD.doubleClick with SortDoubleClickListener. The
        // add-folder icon uses AddFoldClickListener.
        RxUtilsDD.doubleClick(requireView().findViewById<ImageView>(R.id.iv_sort), SortDoubleClickListener(this))
        requireView().findViewById<ImageView>(R.id.iv_add_fold).setOnClickListener(AddFoldClickListener(this))
    }

    /**
     * Resets sortType to 0. Only level 0 reloads, and there the observer ends the refresh
     * animation. Deeper levels end the animation right away without fetching.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        isRefresh = true
        sortType = 0
        if (level == 0) {
            getData()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.sry_content).finishRefresh()
        }
        requireView().findViewById<LinearLayout>(R.id.ly_buttom_action).visibility =
            View.GONE
        requireView().findViewById<LinearLayout>(R.id.ly_top).visibility =
            View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ly_top_file).visibility =
            View.GONE
        requireView().findViewById<LinearLayout>(R.id.ly_search).visibility =
            View.GONE
    }

    /**
     * Codes 1 to 3 have their own labels. Every other value, including 0, is labelled as a
     * document scan.
     */
    private fun getType(docType: Int): String {
        return when (docType) {
            1 -> "文字提取"
            2 -> "证件扫描"
            3 -> "二维码扫描"
            else -> "文档扫描"
        }
    }

    /**
     * The first load happens when the fragment is set up.
     */
    override fun initData() {
        getData()
    }

    override fun startObserve() {
        // Bound to the fragment's lifecycle, and null lists are ignored. Each list ends the
        // refresh, replaces datas, sorts it newest first and resets the adapter with nothing
        // chosen.
        mViewModel.fileList.observe(this, object : Observer<MutableList<FileDaoBean>> {
            override fun onChanged(files: MutableList<FileDaoBean>?) {
                if (files != null) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.sry_content).finishRefresh()
                    datas = files
                    datas.sortWith(compareBy { it.creatTime })
                    datas.reverse()
                    currentDatas = datas
                    mAdapter.setNewInstance(currentDatas)
                    mAdapter.updateAllItems(false)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The stored isrefresh flag asks for a reload. It is cleared right after use, so one flag
        // causes one reset.
        if (MmkvUtilDD.getBooleanNew("isrefresh")) {
            toOne()
            MmkvUtilDD.set("isrefresh", false)
        }
    }

    /**
     * Clears navigation state and the three lists, so no folder contents from before remain. It
     * restores the default bars and then requests fresh data. The adapter keeps showing its old
     * list until the observer receives the new one.
     */
    internal fun toOne() {
        isRefresh = true
        childDatas = mutableListOf()
        childTwoDatas = mutableListOf()
        level = 0
        positon = 0
        childPositon = 0
        currentDatas = mutableListOf()
        datas = mutableListOf()
        requireView().findViewById<LinearLayout>(R.id.ly_top).visibility =
            View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ly_search).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ly_top_file).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ly_buttom_action).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_back_level).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_add_fold).visibility = View.VISIBLE
        getData()
    }
}
