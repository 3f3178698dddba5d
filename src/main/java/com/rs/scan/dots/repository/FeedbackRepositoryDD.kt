/*
 * Forwards a feedback bean to the remote data source.
 */
package com.rs.scan.dots.repository

import com.rs.scan.dots.bean.DDSupFeedbackBean
import com.rs.scan.dots.repository.datasource.RemoteDataSourceDD

class FeedbackRepositoryDD(private val remoteDataSource: RemoteDataSourceDD) {
    suspend fun feedback(bean: DDSupFeedbackBean) = remoteDataSource.feedback(bean)
}
