/*
 * A bottom dialog for picking a destination folder, up to two levels deep, for saving or moving a
 * document. Top-level folders are database rows loaded through the view model. Each deeper level
 * is a JSON list stored in its parent's fileDaoBeans text and decoded with Gson when that parent
 * is opened. The fields level, positon and childPositon are shared by the item, back, create and
 * save handlers. Together they decide which list the adapter shows, where a new folder is written
 * and what the save callback reports. initView runs from viewCreated, because every handler looks
 * views up through requireView().
 */
package com.rs.scan.dots.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qw.soul2.R
import com.rs.scan.dots.adapter.DDFolderAdapter
import com.rs.scan.dots.dao.AppDatabase
import com.rs.scan.dots.dao.FileDaoBean
import com.rs.scan.dots.ui.home.KJScanSaveActivity
import com.rs.scan.dots.util.RxUtilsDD
import com.rs.scan.dots.vm.CameraViewModelDD

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Hosts the folder picker. When type is 2 the title text uses the move wording instead of save.
 * When type is 1, the save button closes the dialog without calling the listener.
 */
class FileButtomDialogDD(val mContext: Context, var mViewModel: CameraViewModelDD, var type: Int = 0) : KJCommonDialog() {
    /**
     * The single adapter reused for every level; each level swaps its list in with setNewInstance.
     */
    private var adapter: DDFolderAdapter? = null

    /**
     * Fills the top level from the view model's file list, but only when the dialog was opened
     * from KJScanSaveActivity; from any other context the list stays empty.
     */
    fun loadFolderList() {
        if (mContext is KJScanSaveActivity) {
            mViewModel.fileList = MutableLiveData()
            mViewModel.queryFileList()
            // The dialog is the lifecycle owner, so LiveData stops delivering updates once the
            // dialog is destroyed.
            mViewModel.fileList.observe(
                this@FileButtomDialogDD,
                object : Observer<MutableList<FileDaoBean>> {
                    override fun onChanged(fileDaoBeans: MutableList<FileDaoBean>?) {
                        if (fileDaoBeans != null) {
                            // Keeps every returned row, files included, while datas below collects
                            // only the folders shown at level 0.
                            datasAll = fileDaoBeans

                            fileDaoBeans?.let {
                                for (i in it.indices) {
                                    if (it[i].isFolder) {
                                        datas.add(it[i])
                                    }
                                }
                            }
                            // The adapter is attached to the RecyclerView only when at least one
                            // folder exists; otherwise the visibility of the list and the empty
                            // view is left unchanged.
                            adapter?.run {
                                setNewInstance(datas)
                                if (datas.size > 0) {
                                    requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility =
                                        View.VISIBLE
                                    (requireView().findViewById<LinearLayout>(R.id.lt_empty)).visibility =
                                        View.GONE
                                    requireView().findViewById<RecyclerView>(R.id.ry_save_index).adapter =
                                        this
                                 }
                             }
                        }
                    }

               })
        }
    }
    /**
     * Created lazily on first use and then reused for later shows.
     */
    private var progressDialog: ProgressDialogDD? = null

    // 显示进度条
    private fun showProgressDialog() {
        // A single ProgressDialogDD instance is kept, so repeated calls re-show the same dialog
        // instead of stacking new ones.
        if (progressDialog == null) {
            progressDialog =
                ProgressDialogDD(mContext, 1)
        }
        progressDialog!!.showDialog(childFragmentManager)
    }

    /**
     * Top-level folders shown at level 0; positon indexes into this list.
     */
    private var datas: MutableList<FileDaoBean> = arrayListOf()
    /**
     * Only the folder entries decoded from datas[positon].fileDaoBeans, shown at level 1;
     * childPositon indexes into this list.
     */
    private var childDatas: MutableList<FileDaoBean> = arrayListOf()
    /**
     * Index of the top-level folder that was entered. Going back does not reset it, so it still
     * points at the last folder entered, or 0 if none was.
     */
    private var positon = 0
    /**
     * Index in childDatas of the sub-folder chosen at level 1.
     */
    private var childPositon = 0
    private var datasAll: MutableList<FileDaoBean> = arrayListOf()
    /**
     * Every entry decoded from the entered top-level folder, files as well as folders; it is
     * passed to the save listener.
     */
    private var childDatasAll: MutableList<FileDaoBean> = arrayListOf()
    /**
     * Every entry decoded from the sub-folder chosen at level 1, copied without filtering; it is
     * passed to the save listener.
     */
    private var childTwoDatasAll: MutableList<FileDaoBean> = arrayListOf()
    // 当前所在的文件夹层级（0～2）
    private var level = 0
    /**
     * Resets the top and child lists, then wires the close, create, save, back and item-click
     * handlers. It must run after the view exists, because requireView() throws before then.
     */
    private fun initView() {
        datas = arrayListOf()
        childDatas = arrayListOf()

        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        adapter = DDFolderAdapter(mContext)
        // The adapter must exist before this call, because the observer fills it with adapter?.run
        // and would skip a null adapter.
        loadFolderList()
        if (type == 2) {
            requireView().findViewById<TextView>(R.id.tv_title).text = "移动至所有文档"
        }
        // RxUtilsDD.doubleClick wraps every button here, so the handlers only run through its
        // OnEvent callback.
        RxUtilsDD.doubleClick(requireView().findViewById<TextView>(R.id.tv_new_create), object : RxUtilsDD.OnEvent {
            override fun onEventClick() {
                FileAddDialog(
                    mContext, mViewModel
                    , title = "新建文件夹",
                    hintTitle = "文件夹",
                    name = "",
                    isNew = true,
                    id = 0,
                    onFileBack = object : FileAddDialog.OnFileBack {


                        // Creating a folder depends on level. At level 0 it inserts a new database
                        // row. At level 1 or 2 it appends an entry to a parent's JSON child list
                        // and updates that parent row instead.
                        override fun onSave(fileName: String) {
                            // lifecycleScope is captured before the switch to IO so the view
                            // updates can go back through the dialog's own scope. That scope runs
                            // on the main thread and is cancelled with the dialog.
                            val scope = lifecycleScope
                            // Database reads and writes run on the IO dispatcher, off the main
                            // thread.
                            CoroutineScope(Dispatchers.IO).launch {
                                val list = ArrayList<FileDaoBean>()
                                if (level == 0) {
                                    val fileDo = FileDaoBean()
                                    fileDo.title = fileName
                                    fileDo.type = 1
                                    fileDo.isFolder = true
                                    fileDo.creatTime = System.currentTimeMillis()
                                    AppDatabase.getInstance().FileDao().insertFile(fileDo)
                                    // Re-reads all rows after the insert, so the new folder shows
                                    // up together with the existing ones.
                                    var allFiles = AppDatabase.getInstance().FileDao().queryFileAll()
                                    scope.launch {
                                        // Replaces datas with the folders from a fresh query
                                        // instead of appending, so no earlier entry is doubled.
                                        datas = allFiles.filter { it.isFolder }.toMutableList()
                                        adapter?.setNewInstance(datas)
                                        // The list is shown when the query returned any row,
                                        // folder or not.
                                        if (!allFiles.isNullOrEmpty()) {
                                            requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility =
                                                View.VISIBLE
                                            (requireView().findViewById<LinearLayout>(R.id.lt_empty)).visibility =
                                                View.GONE
                                            requireView().findViewById<RecyclerView>(R.id.ry_save_index).adapter =
                                                adapter
                                        }
                                    }
                                } else if (level == 1) {
                                    // At level 1 the parent is the entered top-level folder; its
                                    // children live only inside its fileDaoBeans JSON text.
                                    var parent = datas[positon]

                                    // Only a non-empty string is parsed. Otherwise the new folder
                                    // becomes the first child.
                                    if (parent.fileDaoBeans.isNotEmpty()) {
                                        list.addAll(
                                            Gson().fromJson(
                                                parent.fileDaoBeans, object :
                                                    TypeToken<MutableList<FileDaoBean?>?>() {}.type
                                            )
                                        )
                                    }
                                    parent.fileDaoBeans = ""
                                    if (parent != null) {
                                        val fileDo = FileDaoBean()
                                        fileDo.title = fileName
                                        fileDo.type = 1
                                        fileDo.isFolder = true
                                        fileDo.creatTime = System.currentTimeMillis()
                                        // Example: if the parent held one folder and one file, the
                                        // list now has three entries; childDatas below gets two
                                        // folders and childDatasAll all three.
                                        list.add(fileDo)
                                        parent.fileDaoBeans = Gson().toJson(list)

                                        // The child folder is persisted only by rewriting the
                                        // parent row's JSON; no row of its own is inserted.
                                        AppDatabase.getInstance().FileDao().updateFile(parent)

                                        if (!list.isNullOrEmpty()) {
                                            scope.launch {
                                                childDatas = list.filter { it.isFolder }.toMutableList()
                                                adapter?.setNewInstance(childDatas)
                                                requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility =
                                                    View.VISIBLE
                                                (requireView().findViewById<LinearLayout>(R.id.lt_empty)).visibility =
                                                    View.GONE
                                                requireView().findViewById<RecyclerView>(R.id.ry_save_index).adapter =
                                                    adapter
                                                // Keeps the full child list, files included, in step
                                                // with what was just written, because the save
                                                // callback passes it on.
                                                childDatasAll = list
                                            }
                                        }
                                    }
                                } else if (level == 2) {
                                    // Reads and rewrites datas[positon], the same row the level 1
                                    // branch uses.
                                    var parent = datas[positon]
                                    var list = ArrayList<FileDaoBean>()
                                    if (parent.fileDaoBeans.isNotEmpty()) {
                                        list.addAll(
                                            Gson().fromJson(
                                                parent.fileDaoBeans, object :
                                                    TypeToken<MutableList<FileDaoBean?>?>() {}.type
                                            )
                                        )
                                    }
                                    parent.fileDaoBeans = ""
                                    if (parent != null) {
                                        val fileDo = FileDaoBean()
                                        fileDo.title = fileName
                                        fileDo.type = 1
                                        fileDo.isFolder = true
                                        fileDo.creatTime = System.currentTimeMillis()
                                        list.add(fileDo)
                                        parent.fileDaoBeans = Gson().toJson(list)

                                        AppDatabase.getInstance().FileDao().updateFile(
                                            parent
                                        )
                                        // The list is replaced by every entry of the updated JSON,
                                        // not only the folders.
                                        scope.launch {


                                            if (!list.isNullOrEmpty()) {
                                                adapter?.setNewInstance(list)
                                                if (list.size > 0) {
                                                    requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility =
                                                        View.VISIBLE
                                                    (requireView().findViewById<LinearLayout>(R.id.lt_empty)).visibility =
                                                        View.GONE
                                                    requireView().findViewById<RecyclerView>(R.id.ry_save_index).adapter =
                                                        adapter
                                                    childTwoDatasAll = list
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }).showDialog()
            }
        })

        // Hands the current selection to the listener, then always closes the dialog.
        RxUtilsDD.doubleClick(requireView().findViewById<TextView>(R.id.tv_save), object : RxUtilsDD.OnEvent {
            override fun onEventClick() {
                // Skipped when type is 1 or there is no top-level folder, since datas[positon]
                // would otherwise be out of range.
                if(type!=1&&datas!=null&&datas.size>=1){
                if(listener!=null){
                    // Reports the id of datas[positon] at every level. At level 0 this is the last
                    // folder entered, or the first folder if none was. Level and the two indexes
                    // let the listener tell which depth was chosen.
                    listener?.save(
                        datas[positon].id,
                        datas,
                        level,
                        positon,
                        childPositon,
                        childDatasAll,
                        childTwoDatasAll
                    )
                }
                }
                dismiss()
            }
        })
        // Steps back exactly one level per click. The level 1 check comes first: if the level 2
        // block ran first and set level to 1, the level 1 block would then also run and drop
        // straight to 0.
        RxUtilsDD.doubleClick(requireView().findViewById<TextView>(R.id.tv_back_level), object : RxUtilsDD.OnEvent {
            override fun onEventClick() {
                // Returns to the root list, restores the enabled create button and hides the
                // breadcrumb and back controls.
                if (level == 1) {
                    requireView().findViewById<TextView>(R.id.tv_new_create).isEnabled = true
                    requireView().findViewById<TextView>(R.id.tv_new_create)
                        .setBackgroundResource(R.drawable.shape_coloraccent_20)

                    requireView().findViewById<TextView>(R.id.tv_title).text = "文档保存至'所有文档'"
                    requireView().findViewById<TextView>(R.id.tv_title_tip).text = ""
                    requireView().findViewById<TextView>(R.id.tv_title_tip).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.tv_back_level).visibility =
                        View.GONE
                    // With no top-level folders, the empty layout is shown instead of the list.
                    if (datas.size > 0) {
                        requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility =
                            View.VISIBLE
                        (requireView().findViewById<LinearLayout>(R.id.lt_empty)).visibility =
                            View.GONE
                        adapter?.setNewInstance(datas)
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility =
                            View.GONE
                        (requireView().findViewById<LinearLayout>(R.id.lt_empty)).visibility =
                            View.VISIBLE
                    }
                    level = 0
                }

                // Returns from the chosen sub-folder to the entered top-level folder. childDatas
                // still holds its folders, so nothing is decoded again.
                if (level == 2) {
                    requireView().findViewById<TextView>(R.id.tv_new_create).isEnabled = true
                    requireView().findViewById<TextView>(R.id.tv_new_create)
                        .setBackgroundResource(R.drawable.shape_coloraccent_20)

                    requireView().findViewById<TextView>(R.id.tv_title).text =
                        "文档保存至'${datas[positon].title}'"
                    requireView().findViewById<TextView>(R.id.tv_title_tip).text =
                        datas[positon].title.toString()
                    requireView().findViewById<TextView>(R.id.tv_title_tip).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_back_level).visibility =
                        View.VISIBLE
                    // Hides the second breadcrumb, which is set only when a sub-folder is chosen.
                    requireView().findViewById<TextView>(R.id.tv_child_title_tip).visibility =
                        View.GONE
                    if (childDatas.size > 0) {
                        requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility =
                            View.VISIBLE
                        (requireView().findViewById<LinearLayout>(R.id.lt_empty)).visibility =
                            View.GONE
                        adapter?.setNewInstance(childDatas)
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility =
                            View.GONE
                        (requireView().findViewById<LinearLayout>(R.id.lt_empty)).visibility =
                            View.VISIBLE
                    }


                    level = 1
                }
            }
        })

        // An item click goes one level deeper. Indexes from level 0 go into positon and indexes
        // from level 1 go into childPositon.
        adapter?.setOnItemClickListener { madapter, view, i ->
            if (datas.size > 0) {
                if (level == 0) {
                    // Remembers which top-level folder was entered; create, back and save all read
                    // datas[positon] afterwards.
                    positon = i
                    level = 1
                    requireView().findViewById<TextView>(R.id.tv_new_create).isEnabled = true
                    requireView().findViewById<TextView>(R.id.tv_new_create)
                        .setBackgroundResource(R.drawable.shape_coloraccent_20)

                    requireView().findViewById<TextView>(R.id.tv_title).text = "文档保存至'${
                        datas[i].title
                    }'"

                    requireView().findViewById<TextView>(R.id.tv_title_tip).text =
                        datas[i].title.toString()
                    requireView().findViewById<TextView>(R.id.tv_back_level).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_title_tip).visibility =
                        View.VISIBLE
                    // Both child lists are cleared first, so a folder with no JSON children does
                    // not show the previously entered folder's children.
                    childDatas = arrayListOf()
                    childDatasAll = arrayListOf()
                    if (!datas[i].fileDaoBeans.isNullOrEmpty()) {
                        // An anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds FileDaoBean items rather than untyped maps.
                        val listType = object : TypeToken<MutableList<FileDaoBean>>() {}.type
                        var list = Gson().fromJson<MutableList<FileDaoBean>>(
                            datas[i].fileDaoBeans,
                            listType
                        )
                        // Only folder entries become clickable rows; childDatasAll keeps the files
                        // too.
                        for (n in list.indices) {
                            if (list[n].isFolder) {
                                childDatas.add(list[n])
                            }
                        }
                        childDatasAll = list
                    }
                    if (childDatas.size > 0) {
                        requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility =
                            View.VISIBLE
                        (requireView().findViewById<LinearLayout>(R.id.lt_empty)).visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility =
                            View.GONE
                        (requireView().findViewById<LinearLayout>(R.id.lt_empty)).visibility =
                            View.VISIBLE
                    }
                    adapter?.setNewInstance(childDatas)

                } else if (level == 1) {
                    childPositon = i
                    // Level 2 is the deepest. Create is disabled with a faded background, and the
                    // list and empty view are both hidden.
                    level = 2
                    requireView().findViewById<TextView>(R.id.tv_new_create).isEnabled = false
                    requireView().findViewById<TextView>(R.id.tv_new_create)
                        .setBackgroundResource(R.drawable.shape_66449cf5_21)

                    // Builds a two-part path. Example: top folder A and sub-folder B with type 2
                    // give 文档移动至'A>B'; any other type gives 文档保存至'A>B'.
                    requireView().findViewById<TextView>(R.id.tv_title).text =
                        "文档${if (type == 2) "移动" else "保存"}至'${datas[positon].title}>${childDatas[childPositon].title}'"
                    requireView().findViewById<TextView>(R.id.tv_title_tip).text =
                        datas[positon].title.toString()
                    requireView().findViewById<TextView>(R.id.tv_child_title_tip).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_child_title_tip).text =
                        childDatas[childPositon].title.toString()
                    requireView().findViewById<TextView>(R.id.tv_back_level).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_title_tip).visibility =
                        View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility =
                        View.GONE
                    (requireView().findViewById<LinearLayout>(R.id.lt_empty)).visibility =
                        View.GONE
                    // Reset before decoding, so a sub-folder with an empty JSON string reports an
                    // empty list.
                    childTwoDatasAll = arrayListOf()
                    if (!childDatas[childPositon].fileDaoBeans.isNullOrEmpty()) {
                        val listType = object : TypeToken<MutableList<FileDaoBean>>() {}.type
                        var list = Gson().fromJson<MutableList<FileDaoBean>>(
                            childDatas[childPositon].fileDaoBeans,
                            listType
                        )
                        // Copies every entry, files included, into the fresh list.
                        for (n in list.indices) {
                            childTwoDatasAll.add(list[n])
                        }
                    }

                } else {
                    // Reached when level is 2. Create stays disabled, the list is hidden and the
                    // empty layout is shown.
                    requireView().findViewById<TextView>(R.id.tv_new_create).isEnabled = false
                    requireView().findViewById<TextView>(R.id.tv_new_create)
                        .setBackgroundResource(R.drawable.shape_66449cf5_21)
                    requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility =
                        View.GONE
                    (requireView().findViewById<LinearLayout>(R.id.lt_empty)).visibility =
                        View.VISIBLE
                }
            }
        }
    }


    /**
     * Receives the selection when save is pressed; it may be null, in which case nothing is
     * reported.
     */
    var listener: OnSelectSaveListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment style with no title bar, using the popwindowDialog theme.
        setStyle(STYLE_NO_TITLE, R.style.popwindowDialog)
    }



    fun setOnSelectSaveListener(listener: OnSelectSaveListener?) {
        this.listener = listener
    }

    /**
     * The layout that holds every view this dialog looks up: the close button, titles, list, empty
     * view and the create, save and back buttons.
     */
    override fun getLayoutId(): Int {
        return R.layout.dd_dialog_file_buttom
    }

    /**
     * Entry point once the view is inflated; initView needs the view to exist.
     */
    override fun viewCreated(v: View, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * Callback for the chosen destination. id is the entered top-level folder's id. datas is the
     * top-level folder list. level is the depth (0 to 2). positon and childPositon are the chosen
     * indexes. The last two lists hold every entry of the entered folder and of the chosen
     * sub-folder.
     */
    public interface OnSelectSaveListener {
        fun save(id:Int,datas: MutableList<FileDaoBean>, level: Int, positon: Int, childPositon: Int,childDatas: MutableList<FileDaoBean>,childTwoDatas: MutableList<FileDaoBean>)
    }
}
