/*
 * Runs the call and returns any thrown Exception as an Error result, so it never propagates.
 */
package com.rs.scan.dots.util

import com.rs.scan.dots.bean.base.DDResultDataSup

suspend fun <T : Any> safeApiCall(call: suspend () -> DDResultDataSup<T>): DDResultDataSup<T> =
    try {
        call()
    } catch (e: Exception) {
        DDResultDataSup.Error(e)
    }
