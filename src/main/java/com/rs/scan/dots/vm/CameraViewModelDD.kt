/*
 * Builds fixed option lists for a camera screen and passes file-record operations to the
 * repository, publishing results through LiveData fields that the screen observes. Every public
 * method runs through launchUI, and several hand it separate block objects that receive this view
 * model. Child records live as serialized JSON lists inside a root row's fileDaoBeans, so renaming
 * a nested item rewrites and saves that whole root row.
 */
package com.rs.scan.dots.vm

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rs.scan.dots.bean.DDCardTypeBean
import com.rs.scan.dots.dao.FileDaoBean
import com.rs.scan.dots.repository.CameraRepositor
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rs.scan.dots.vm.base.DDBaseViewModel
import kotlinx.coroutines.launch

class CameraViewModelDD(internal val cameraRepository: CameraRepositor) : DDBaseViewModel() {

    var functions = MutableLiveData<List<String>>()
    var fileList = MutableLiveData<MutableList<FileDaoBean>>()
    var cardTypes = MutableLiveData<List<DDCardTypeBean>>()
    var status = MutableLiveData<String>()
    var id = MutableLiveData<Long>()
    var fileBean = MutableLiveData<FileDaoBean>()

    /**
     * With isagin 0 the list holds all four entries in a fixed order. Otherwise it holds only the
     * entry at index contentType, so contentType 2 yields just the third entry, and a value
     * outside 0 to 3 publishes an empty list.
     */
    fun getFuncationData(isagin: Int, contentType: Int) = launchUI {

        val datas = ArrayList<String>()
        if (isagin == 0) {
            datas.add("\u6587\u6863\u626b\u63cf")
            datas.add("\u6587\u5b57\u63d0\u53d6")
            datas.add("\u8bc1\u4ef6\u626b\u63cf")
            datas.add("\u4e8c\u7ef4\u7801\u626b\u63cf")
        } else {
            when (contentType) {
                0 -> {
                    datas.add("\u6587\u6863\u626b\u63cf")
                }
                1 -> {
                    datas.add("\u6587\u5b57\u63d0\u53d6")
                }
                2 -> {
                    datas.add("\u8bc1\u4ef6\u626b\u63cf")
                }
                3 -> {
                    datas.add("\u4e8c\u7ef4\u7801\u626b\u63cf")
                }
            }
        }

        functions.value = datas
    }

    /**
     * Publishes nine card types in a fixed order, and only the first is created with its flag set
     * to true.
     */
    @SuppressLint("SuspiciousIndentation")
    fun getCardType() = launchUI {
        val datas = ArrayList<DDCardTypeBean>()
            datas.add(DDCardTypeBean("\u94f6\u884c\u5361", true))
            datas.add(DDCardTypeBean("\u8eab\u4efd\u8bc1", false))
            datas.add(DDCardTypeBean("\u6237\u53e3\u672c", false))
            datas.add(DDCardTypeBean("\u6237\u53e3\u672c(\u53cc\u62fc)", false))
            datas.add(DDCardTypeBean("\u62a4\u7167", false))
            datas.add(DDCardTypeBean("\u9a7e\u9a76\u8bc1", false))
            datas.add(DDCardTypeBean("\u884c\u9a76\u8bc1", false))
            datas.add(DDCardTypeBean("\u5361\u8bc1", false))
            datas.add(DDCardTypeBean("\u5361\u8bc1(\u53cc\u62fc)", false))
        cardTypes.value = datas
    }

    fun queryFileList(type: String? = null) = launchUI(block = QueryFileListBlock(this))

    fun insertFile(fileDaoBean: FileDaoBean, keyEvent: String) = launchUI(
        block = InsertFileBlock(this, keyEvent, fileDaoBean)
    )

    fun deleteFile(fileDaoBean: FileDaoBean, keyEvent: String) = launchUI{
        // Because status is replaced, only observers attached to the new object receive keyEvent.
        status = MutableLiveData()
        viewModelScope.launch {
            cameraRepository.deleteFile(fileDaoBean)
            status.setValue(keyEvent)
        }
    }

    fun queryFile(id: Int) = launchUI(block = QueryFileBlock(this, id))

    fun updateFile(fileDaoBean: FileDaoBean, keyEvent: String) = launchUI(
        block = UpdateFileBlock(this, fileDaoBean, keyEvent)
    )

    /** Renames a row, or an item inside a folder by rewriting the JSON of its root row **/
    fun updateTitles(bean: FileDaoBean) = launchUI {
        status = MutableLiveData()
        // Rows at level 0 or below are stored directly, while deeper items exist only inside a
        // root row's JSON.
        if (bean.level <= 0) {
            cameraRepository.updateFile(bean)
        } else {
            // Stops at the first root whose JSON contains a match. If no root matches, nothing is
            // saved, but status still reports update_titles.
            for (root in cameraRepository.getFileList()) {
                val json = renamedIn(root.fileDaoBeans, bean) ?: continue
                root.fileDaoBeans = json
                cameraRepository.updateFile(root)
                break
            }
        }
        status.value = "update_titles"
    }

    /**
     * Returns the re-serialized list that contains the renamed item, or null when there is no
     * match at this depth or below. Items match only when level, creatTime and isFolder are all
     * equal. Example: a root holds folder A, whose JSON holds X. The nested call rewrites A's
     * JSON, which is stored in A before the outer list is serialized.
     */
    private fun renamedIn(json: String?, bean: FileDaoBean): String? {
        if (json.isNullOrEmpty()) return null
        val items: MutableList<FileDaoBean> =
            Gson().fromJson(json, object : TypeToken<MutableList<FileDaoBean>>() {}.type) ?: return null
        for (item in items) {
            if (item.level == bean.level && item.creatTime == bean.creatTime && item.isFolder == bean.isFolder) {
                item.title = bean.title
                return Gson().toJson(items)
            }
            if (item.isFolder) {
                // A null result leaves this folder's JSON unchanged and moves on to the next item.
                item.fileDaoBeans = renamedIn(item.fileDaoBeans, bean) ?: continue
                return Gson().toJson(items)
            }
        }
        return null
    }
}
