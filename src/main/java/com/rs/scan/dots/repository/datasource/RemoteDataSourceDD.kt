/*
 * Checks update status and submits feedback over the network, turning each server response into a
 * success or error result; getUpdateStatu and feedback pass the work through safeApiCall to
 * updateStatu and requestFeedback.
 */
package com.rs.scan.dots.repository.datasource

import com.rs.scan.dots.api.NEW_URL
import com.rs.scan.dots.api.SupRetrofitClientDD
import com.rs.scan.dots.bean.DDSupFeedbackBean
import com.rs.scan.dots.bean.DDSupUpdateBean
import com.rs.scan.dots.bean.DDSupUpdateRequest
import com.rs.scan.dots.bean.base.DDResultDataSup
import com.rs.scan.dots.util.safeApiCall

import java.io.IOException

class RemoteDataSourceDD {

    suspend fun getUpdateStatu(request: DDSupUpdateRequest): DDResultDataSup<DDSupUpdateBean> =
        safeApiCall { updateStatu(request) }

    suspend fun feedback(bean: DDSupFeedbackBean): DDResultDataSup<String> =
        safeApiCall { requestFeedback(bean) }

    suspend fun requestFeedback(bean: DDSupFeedbackBean): DDResultDataSup<String> {

        // A new client on NEW_URL is built for every call, so nothing is reused between requests.
        val apiService =  SupRetrofitClientDD(NEW_URL).service

        val result =  apiService.getFeedResult(bean)

        if (result.code == 200) {
            // Code 200 alone means success; a null body becomes an empty string, not an error.
            return DDResultDataSup.Success(result.data ?: "")
        }
        // 失败
        return DDResultDataSup.Error(IOException("Failed to get feedback" + result.message))
    }

    suspend fun updateStatu(request: DDSupUpdateRequest): DDResultDataSup<DDSupUpdateBean> {
        val apiService =  SupRetrofitClientDD(NEW_URL).service
        val result = apiService.getUpdate(request)
        // Unlike feedback, success also needs a non-null body, so a 200 response without data
        // returns an Error.
        if (result.code == 200 && result.data != null) {
            return DDResultDataSup.Success(result.data!!)
        }
        // 失败
        return DDResultDataSup.Error(IOException( "Failed to " + result.message))
    }

}
