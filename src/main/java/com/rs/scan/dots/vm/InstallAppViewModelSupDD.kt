/*
 * Exposes an apps list as LiveData, but getApps ignores its request and never calls the
 * repository, so nothing here fills that list.
 */
package com.rs.scan.dots.vm

import com.rs.scan.dots.bean.DDSupAppListBean
import com.rs.scan.dots.bean.DDSupAppListRequest
import com.rs.scan.dots.repository.InstallAppRepositoryDD
import com.rs.scan.dots.vm.base.DDBaseViewModel
import androidx.lifecycle.MutableLiveData
import java.util.ArrayList

class InstallAppViewModelSupDD(private val installAppRepository: InstallAppRepositoryDD) :
    DDBaseViewModel() {

    /**
     * Nothing in this class assigns this.
     */
    val apps = MutableLiveData<ArrayList<DDSupAppListBean>>()

    /** 启动一个空协程，不请求数据 **/
    fun getApps(bean: DDSupAppListRequest) = launchUI() {
    }
}
