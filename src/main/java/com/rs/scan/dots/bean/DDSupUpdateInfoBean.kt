/*
 * Update details: version id and text, download URL, and mustUpdate as a string.
 */
package com.rs.scan.dots.bean

class DDSupUpdateInfoBean {
    var versionId: String? = null
    var versionBody: String? = null
    var downloadUrl: String? = null
    var mustUpdate: String? = null
}
