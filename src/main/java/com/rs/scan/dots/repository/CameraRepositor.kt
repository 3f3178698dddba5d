/*
 * Thin suspend wrapper over FileDao. Its getter fetches the DAO from AppDatabase on every access
 * instead of caching it, and getFileList returns a mutable copy of the query result.
 */
package com.rs.scan.dots.repository

import com.rs.scan.dots.dao.AppDatabase
import com.rs.scan.dots.dao.FileDaoBean

class CameraRepositor {
    private val fileDao get() = AppDatabase.getInstance().FileDao()

    suspend fun getFileList(): MutableList<FileDaoBean> = fileDao.queryFileAll().toMutableList()

    suspend fun insertFile(fileDaoBean: FileDaoBean): Long = fileDao.insertFile(fileDaoBean)

    suspend fun queryFile(id: Int): FileDaoBean? = fileDao.queryFile(id)

    suspend fun deleteFile(fileDaoBean: FileDaoBean) = fileDao.deleteFile(fileDaoBean)

    suspend fun updateFile(fileDaoBean: FileDaoBean) = fileDao.updateFile(fileDaoBean)
}
