/*
 * A coroutine block that inserts a file row through the view model's repository and reports back
 * through LiveData. It first swaps in new status and id LiveData, so callers must observe them
 * after this call. It then launches the insert in viewModelScope. Two keys publish the new row id,
 * and all other keys publish the key itself on status.
 */
package com.rs.scan.dots.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rs.scan.dots.dao.FileDaoBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class InsertFileBlock(
    private val viewModel: CameraViewModelDD,
    private val keyEvent: String,
    private val fileDaoBean: FileDaoBean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.status = MutableLiveData()
        viewModel.id = MutableLiveData<Long>()
        viewModel.viewModelScope.launch {
            // These events need the inserted row's id; the others only report the event back
            if (keyEvent == "save_id_insert" || keyEvent == "complate_insert_flod") {
                viewModel.id.value = viewModel.cameraRepository.insertFile(fileDaoBean)
            } else {
                viewModel.cameraRepository.insertFile(fileDaoBean)
                viewModel.status.value = keyEvent
            }
        }
    }
}
