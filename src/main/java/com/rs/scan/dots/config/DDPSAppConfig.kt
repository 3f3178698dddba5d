/*
 * Each getter and setter pair reads or writes one key in the DDSPUtils store named by CONFIG_NAME,
 * so paired methods must use the same key constant. Only the token flag is kept in memory in
 * gotTOKEN instead of going through that store, so it resets whenever the process restarts.
 */
package com.rs.scan.dots.config

import com.rs.scan.dots.util.DDSPUtils

object DDPSAppConfig {
    const val CONFIG_NAME: String = "app_config"

    const val IS_FIRST_APP: String = "is_first_app"
    const val NOTICE_STYLE: String = "notice_style"
    const val NOTICE_SHOW: String = "notice_show"
    const val IS_TOUTIAO_FIRST: String = "is_toutiao_first"
    const val IS_TOUTIAO_SCOEND: String = "is_toutiao_scoend"
    const val FIRST_TOUTIAO_TIME: String = "first_toutiao_time"
    /**
     * setGotToken and hasGotToken are its only accessors here, and nothing in this object saves
     * it.
     */
    var gotTOKEN = false
    fun hasGotToken(): Boolean {
        return gotTOKEN
    }

    const val AGREEMENT_STATUS: String = "agreement_status"

    fun isAgree() :Boolean{
        return DDSPUtils.getInstance(CONFIG_NAME).getBoolean(AGREEMENT_STATUS, false)
    }

    fun saveAgreement(agreed: Boolean){
        DDSPUtils.getInstance(CONFIG_NAME).put(AGREEMENT_STATUS, agreed)
    }

    fun setGotToken(gotToken: Boolean) {
        gotTOKEN = gotToken
    }

    /**
     * Defaults to true, so an empty store reports a first launch until saveFirstApp(false) is
     * written.
     */
    fun isFirstApp(): Boolean {
        return DDSPUtils.getInstance(CONFIG_NAME).getBoolean(IS_FIRST_APP, true)
    }

    fun saveFirstApp(first: Boolean) {
        DDSPUtils.getInstance(CONFIG_NAME).put(IS_FIRST_APP, first)
    }
    /**
     * Shares the NOTICE_STYLE key with saveNotice and defaults to true when unset.
     */
    fun isWhite(): Boolean {
        return DDSPUtils.getInstance(CONFIG_NAME).getBoolean(NOTICE_STYLE, true)
    }

    fun saveNotice(white: Boolean) {
        DDSPUtils.getInstance(CONFIG_NAME).put(NOTICE_STYLE, white)
    }

    fun saveNoticeShow(isShow: Boolean) {
        DDSPUtils.getInstance(CONFIG_NAME).put(NOTICE_SHOW, isShow)
    }

    /**
     * Defaults to false, unlike the style and first-launch flags, so this reads false until
     * saveNoticeShow(true) is stored.
     */
    fun isShowNotice(): Boolean {
        return DDSPUtils.getInstance(CONFIG_NAME).getBoolean(NOTICE_SHOW, false)
    }

    fun isToutiaoFirst(): Boolean {
        return DDSPUtils.getInstance(CONFIG_NAME).getBoolean(IS_TOUTIAO_FIRST, true)
    }

    fun setToutiaoFirst(isToutiaoFirst: Boolean) {
        DDSPUtils.getInstance(CONFIG_NAME).put(IS_TOUTIAO_FIRST, isToutiaoFirst)
    }

    fun setToutiaoScoend(isToutiaoScoend: Boolean) {
        DDSPUtils.getInstance(CONFIG_NAME).put(IS_TOUTIAO_SCOEND, isToutiaoScoend)
    }

    fun isToutiaoScoend(): Boolean {
        return DDSPUtils.getInstance(CONFIG_NAME).getBoolean(IS_TOUTIAO_SCOEND, true)
    }

    fun setToutiaoFirstTime(firstTime: Int) {
        DDSPUtils.getInstance(CONFIG_NAME).put(FIRST_TOUTIAO_TIME, firstTime)
    }

    fun getToutiaoFirstTime(): Int {
        // No default is passed here, so the value for an unset key comes from DDSPUtils.getInt.
        return DDSPUtils.getInstance(CONFIG_NAME).getInt(FIRST_TOUTIAO_TIME)
    }
}
