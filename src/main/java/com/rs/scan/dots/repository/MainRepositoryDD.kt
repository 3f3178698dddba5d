/*
 * Forwards an update request to the remote getUpdateStatu and returns its result.
 */
package com.rs.scan.dots.repository

import com.rs.scan.dots.bean.DDSupUpdateRequest
import com.rs.scan.dots.repository.datasource.RemoteDataSourceDD

class MainRepositoryDD(private val remoteDataSource: RemoteDataSourceDD) {
    suspend fun getUpdate(request: DDSupUpdateRequest) = remoteDataSource.getUpdateStatu(request)
}
