/*
 * Room entity for the "file" table. An id of zero is generated on insert, and fileDaoBeans and
 * images are each stored as a single string column.
 */
package com.rs.scan.dots.dao

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = FileDaoBean.TABLE_NAME
)
class FileDaoBean {
    @PrimaryKey(autoGenerate = true)
    var id = 0
    var level = 0
    var type = 0
    var title //文件的标题
            : String = ""
    var isChoose : Boolean=false

    var fileDaoBeans
            : String = ""
    var creatTime: Long? = 0
    var updateTime: Long? = 0
    var images
            : String = ""
    var isFolder =  false
    var cardType = ""

    companion object {
        const val TABLE_NAME = "file"
    }
}
