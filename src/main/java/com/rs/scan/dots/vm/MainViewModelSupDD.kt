/*
 * Fetches update information through the main repository on the IO dispatcher and exposes a
 * Success result's data through the data LiveData.
 */
package com.rs.scan.dots.vm

import com.rs.scan.dots.bean.DDSupUpdateBean
import com.rs.scan.dots.repository.MainRepositoryDD
import com.rs.scan.dots.vm.base.DDBaseViewModel
import androidx.lifecycle.MutableLiveData
import com.rs.scan.dots.bean.DDSupUpdateRequest
import com.rs.scan.dots.bean.base.DDResultDataSup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainViewModelSupDD(private val mainRepository: MainRepositoryDD) : DDBaseViewModel() {
    val data = MutableLiveData<DDSupUpdateBean>()

    /** 版本更新 **/
    fun getUpdate(request: DDSupUpdateRequest) = launchUI {
        val result = withContext(Dispatchers.IO) { mainRepository.getUpdate(request) }
        // Any non-Success result is dropped silently, so observers keep whatever value they saw
        // last.
        if (result is DDResultDataSup.Success) data.value = result.data
    }
}
