/*
 * Holds the words_result list, which is null until set.
 */
package com.rs.scan.dots.bean

class SupScanBean {
    var words_result: List<WordsResultBean>? = null
}
