/*
 * History entry with id, time text, image URL and selection flag.
 */
package com.rs.scan.dots.bean

class DDSupHistoryBean {
    var id = 0
    var time: String? = null
    var imageUrl: String? = null
    var isSelected = false
}
