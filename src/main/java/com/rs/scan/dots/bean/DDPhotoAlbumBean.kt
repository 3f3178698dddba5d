/*
 * Album photo path plus a private choice flag with accessors.
 */
package com.rs.scan.dots.bean

class DDPhotoAlbumBean {
    var path: String? = null
    private var choose = false

    fun isChoose(): Boolean = choose

    fun setChoose(choose: Boolean) {
        this.choose = choose
    }
}
