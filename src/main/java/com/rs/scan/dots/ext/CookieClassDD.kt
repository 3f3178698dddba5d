/*
 * In-memory cookie jar for OkHttp, shared process-wide as a singleton. Cookies are keyed by
 * domain, path and name joined together, so a new cookie with the same key replaces the old one.
 * Expired cookies are purged whenever a request loads cookies or hasCookie runs, and every access
 * locks this object.
 */
package com.rs.scan.dots.ext

import com.rs.scan.dots.util.MmkvUtilDD
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

object CookieClassDD {
    private val cookies = LinkedHashMap<String, Cookie>()

    val cookieJar: CookieJar = object : CookieJar {
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            synchronized(this@CookieClassDD) {
                cookies.forEach { this@CookieClassDD.cookies[it.domain + it.path + it.name] = it }
            }
        }

        override fun loadForRequest(url: HttpUrl): List<Cookie> = synchronized(this@CookieClassDD) {
            validCookies().filter { it.matches(url) }
        }
    }

    private fun validCookies(): List<Cookie> {
        val now = System.currentTimeMillis()
        cookies.values.removeAll { it.expiresAt < now }
        return cookies.values.toList()
    }

    @Synchronized
    fun hasCookie(): Boolean = validCookies().isNotEmpty()
}

/**
 * Reads the login_state flag through MmkvUtilDD.
 */
fun getLoginState(): Boolean = MmkvUtilDD.getBoolean("login_state")
