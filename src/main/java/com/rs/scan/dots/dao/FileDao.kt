/*
 * Declares suspend Room operations on the file table: insert, lookups by id or title, delete and
 * update.
 */
package com.rs.scan.dots.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface FileDao {

    /**
     * REPLACE makes an insert with an existing id overwrite that row, and the returned Long is the
     * row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFile(fileDaoBean: FileDaoBean?):Long

    /**
     * Returns at most ten rows whose level is zero or below, newest creatTime first.
     */
    @Query("select * from " + FileDaoBean.TABLE_NAME +" where level<=0 order by creatTime DESC limit 0,10")
    suspend fun queryFileAll():List<FileDaoBean>

    @Query("select * from "+ FileDaoBean.TABLE_NAME +" where id=:id")
    suspend fun queryFile(id : Int):FileDaoBean?

    @Query("select * from "+ FileDaoBean.TABLE_NAME +" where title like '%'||:title or title like ''||:title order by isFolder DESC, creatTime DESC ")
    suspend fun queryFileTile(title:String):List<FileDaoBean>

    @Delete
    suspend fun deleteFile( fileDaoBean: FileDaoBean?):Unit

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateFile(fileDaoBean: FileDaoBean?):Unit
}
