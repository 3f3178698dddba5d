/*
 * Fields that MainRepositoryDD sends for an update query: app source, channel and config key.
 */
package com.rs.scan.dots.bean

class DDSupUpdateRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}
