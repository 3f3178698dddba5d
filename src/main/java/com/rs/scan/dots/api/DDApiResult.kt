/*
 * Wraps a server reply, and apiData() returns the payload only when code is 200.
 */
package com.rs.scan.dots.api

/**
 * @description: Api实体类
 */
data class DDApiResult<T>(
	val code: Int,
	val message: String,
	var data: T?
) {
	fun apiData(): T? {
		if (code != 200) {
			// The server's code and message are carried in the exception, and data may still be
			// null on success.
			throw DDApiException(code, message)
		} else {
			return data
		}
	}
}
