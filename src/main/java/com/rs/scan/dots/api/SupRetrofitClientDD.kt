/*
 * Concrete client that adds CookieClassDD's cookie jar to the OkHttp builder and exposes a
 * DApiService for the given host type.
 */
package com.rs.scan.dots.api

import com.rs.scan.dots.ext.CookieClassDD

import okhttp3.OkHttpClient

/*****
 * 初始化retrofit和一些必要参数
 */
class SupRetrofitClientDD(hostType:Int) : DDBaseRetrofitClient() {

    override fun handleBuilder(builder: OkHttpClient.Builder) {
        builder.cookieJar(CookieClassDD.cookieJar)
    }

    /**
     * Created on first access, so a getHost failure surfaces then, and later reads reuse the same
     * service.
     */
    val service: DApiService by lazy {
         getService(DApiService::class.java,hostType)
    }
}
