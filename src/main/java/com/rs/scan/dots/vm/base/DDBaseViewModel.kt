package com.rs.scan.dots.vm.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class DDBaseViewModel : ViewModel() {
    // Main.immediate: the block runs at once up to its first suspension, so LiveData swaps happen before this returns
    fun launchUI(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(Dispatchers.Main.immediate, block = block)
}
