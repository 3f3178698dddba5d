/*
 * Holds an agreement's protocol type and URL, both null until set.
 */
package com.rs.scan.dots.bean

class DDSupAgreementConfig {
    var protocolType: Int? = null
    var protocolUrl: String? = null
}
