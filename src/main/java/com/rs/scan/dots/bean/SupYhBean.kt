/*
 * Mutable holder pairing a total count with an optional list of RowsBean records carrying device,
 * app and request fields.
 */
package com.rs.scan.dots.bean

class SupYhBean {
    var total = 0
    /**
     * Stays null until assigned, so readers must handle a missing list.
     */
    var rows: List<RowsBean>? = null

    class RowsBean {
        var creatTime: String? = null
        var mobileBrand: String? = null
        var appSource: String? = null
        var deviceId: String? = null
        var appVersion: String? = null
        var requestName: String? = null
        var id = 0
        var useDays = 0
        var deleted = 0
        var requestCount = 0
    }
}
