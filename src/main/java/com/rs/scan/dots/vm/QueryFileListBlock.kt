/*
 * Loads the whole file list in viewModelScope into the existing fileList LiveData, which unlike
 * the others is never replaced.
 */
package com.rs.scan.dots.vm

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class QueryFileListBlock(private val viewModel: CameraViewModelDD) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.viewModelScope.launch {
            viewModel.fileList.value= viewModel.cameraRepository.getFileList()
        }

    }

}
