/*
 * Feedback payload: every string starts null and feedbackType starts at 0.
 */
package com.rs.scan.dots.bean

class DDSupFeedbackBean {
    var appSource: String? = null
    var appVersion: String? = null
    var deviceId: String? = null
    var content: String? = null
    var contactInformation: String? = null
    var feedbackType = 0
}
