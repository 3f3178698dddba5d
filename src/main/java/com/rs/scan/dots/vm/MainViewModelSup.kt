/*
 * Declares a view model that holds a main repository and defines no members of its own.
 */
package com.rs.scan.dots.vm

import com.rs.scan.dots.repository.MainRepositoryDD
import com.rs.scan.dots.vm.base.DDBaseViewModel

class MainViewModelSup(private val mainRepository: MainRepositoryDD) : DDBaseViewModel() {
}
