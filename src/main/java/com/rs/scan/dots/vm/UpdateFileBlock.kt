/*
 * Swaps in a new status LiveData, updates the row in viewModelScope, and sets status to keyEvent
 * once the update returns. Each screen then reacts only to its own key.
 */
package com.rs.scan.dots.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rs.scan.dots.dao.FileDaoBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class UpdateFileBlock(private val viewModel: CameraViewModelDD,private val fileDaoBean: FileDaoBean,private val keyEvent:String) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.status= MutableLiveData()
        viewModel.viewModelScope.launch {
            viewModel.cameraRepository.updateFile(fileDaoBean)
            viewModel.status.value=keyEvent
        }
    }

}
