package com.rs.scan.dots.vm

import com.rs.scan.dots.bean.DDSupUpdateBean
import com.rs.scan.dots.repository.MainRepositoryDD
import com.rs.scan.dots.vm.base.DDBaseViewModel
import u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u7ac8u77e1u8836u9b1au9c45.u7c3eu9f47u7675

class MainViewModelSupDD(private val mainRepository: MainRepositoryDD) : DDBaseViewModel() {
    val data = u7c3eu9f47u7675<DDSupUpdateBean>()
}
