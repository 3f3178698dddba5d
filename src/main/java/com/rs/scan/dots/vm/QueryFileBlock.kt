/*
 * Replaces fileBean with a new LiveData, then loads the row with this id in viewModelScope and
 * sets it there. Observers must attach to the new fileBean after this call.
 */
package com.rs.scan.dots.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class QueryFileBlock(
    private val viewModel: CameraViewModelDD,
    private val id: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.fileBean = MutableLiveData()
        viewModel.viewModelScope.launch {
            viewModel.fileBean.value = viewModel.cameraRepository.queryFile(id)
        }
    }
}
