package com.rs.scan.dots.vm

import com.rs.scan.dots.bean.DDSupAppListBean
import com.rs.scan.dots.bean.DDSupAppListRequest
import com.rs.scan.dots.repository.InstallAppRepositoryDD
import com.rs.scan.dots.vm.base.DDBaseViewModel
import u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u7ac8u77e1u8836u9b1au9c45.u7c3eu9f47u7675
import java.util.ArrayList

class InstallAppViewModelSupDD(private val installAppRepository: InstallAppRepositoryDD) :
    DDBaseViewModel() {

    val apps = u7c3eu9f47u7675<ArrayList<DDSupAppListBean>>()

    /** 启动一个空协程，不请求数据 **/
    fun getApps(bean: DDSupAppListRequest) = launchUI() {
    }
}
