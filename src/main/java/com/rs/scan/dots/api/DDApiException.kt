package com.rs.scan.dots.api

/**
 * @description: api接口异常
 */
class DDApiException(var code: Int, override var message: String) : RuntimeException()
