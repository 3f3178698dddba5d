/*
 * Declares the Retrofit endpoints. Each is a suspend POST resolved against the base URL that
 * getService sets. Every call returns a DDApiResult envelope, whose apiData() yields the payload
 * or throws on a non-200 code.
 */
package com.rs.scan.dots.api

import com.rs.scan.dots.bean.DDSupAgreementConfig
import com.rs.scan.dots.bean.DDSupFeedbackBean
import com.rs.scan.dots.bean.DDSupUpdateBean
import com.rs.scan.dots.bean.DDSupUpdateRequest

import retrofit2.http.Body
import retrofit2.http.POST

interface DApiService {
    @POST("ntyyap/agmbrv/feedback/add.json")
    suspend fun getFeedResult(@Body paramsMap: DDSupFeedbackBean): DDApiResult<String?>
    @POST("ntyyap/agmbrv/configInfo/list.json")
    suspend fun getUpdate(@Body paramsMap: DDSupUpdateRequest): DDApiResult<DDSupUpdateBean?>
    @POST("ntyyap/agmbrv/protocol/config/getConfig.json")
    suspend fun getAgreementConfig(): DDApiResult<List<DDSupAgreementConfig>>
}
