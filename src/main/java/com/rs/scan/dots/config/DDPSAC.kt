/*
 * Singleton holding the push switch; each read and write goes straight to DDSPUtils under
 * push_switch in the DDPSAppConfig store, and an unset value reads as true.
 */
package com.rs.scan.dots.config

import com.rs.scan.dots.util.DDSPUtils

class DDPSAC private constructor() {
    var push: Boolean
        get() = DDSPUtils.getInstance(DDPSAppConfig.CONFIG_NAME).getBoolean(PUSH, true)
        set(value) = DDSPUtils.getInstance(DDPSAppConfig.CONFIG_NAME).put(PUSH, value)

    companion object {
        private const val PUSH = "push_switch"
        private val instance = DDPSAC()

        @JvmStatic
        fun getInstance(): DDPSAC = instance
    }
}
