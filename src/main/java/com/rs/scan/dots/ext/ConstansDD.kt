/*
 * Holds shared string constants used as keys and identifiers; appNotifa is the notification
 * channel id that DDFrontNotify registers and builds against.
 */
package com.rs.scan.dots.ext

object ConstansDD {
    //是否首次创建
    const val IS_SHOW = "isShortcutCreated"
    const val FROM_STATU = "from_statu"
    const val APP_SOURCE = "ddsmy"

    const val AGREEMENT_USER = "user_agreement"
    const val AGREEMENT_PRIVACY = "privacy_agreement"
    const val AGREEMENT_SDK_LIST = "sdk_list_agreement"
    const val AGREEMENT_DETAILED_LIST = "detailed_list_agreement"

    const val appNotifa = "zy"
}
