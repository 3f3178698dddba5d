/*
 * Holds a config value string and a status code, both nullable.
 */
package com.rs.scan.dots.bean

class DDSupUpdateBean {
    var configValue: String? = null
    var status: Int? = null
}
