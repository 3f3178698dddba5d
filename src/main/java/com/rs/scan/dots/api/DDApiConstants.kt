/*
 * Holds the API base URLs and maps a host type to one of them, and the dots.api.host system
 * property overrides the production address.
 */
package com.rs.scan.dots.api

const val newUrl = "https://app-api.service.example/"

const val debugUrl = "https://t-app-api.service.example/"

const val IS_DEBUG = false

const val NEW_URL = 1

fun getHost(type:Int): String {
    // Any type other than NEW_URL (1) yields null and so reaches the throw.
    return when(type) {
        NEW_URL -> System.getProperty("dots.api.host") ?: newUrl
        else -> null

    }?:throw UninitializedPropertyAccessException("lateinit property host has not been initialized")

}
