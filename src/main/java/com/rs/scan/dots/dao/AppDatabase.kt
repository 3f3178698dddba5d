/*
 * Lazily builds one Room database for the file table from the application context and hands it out
 * to every caller. getInstance is synchronized, so concurrent first calls still build only one
 * instance. Queries go through FileDao.
 */
package com.rs.scan.dots.dao

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.rs.scan.dots.app.DDMyApplication

@Database(entities = [FileDaoBean::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract fun FileDao(): FileDao

    companion object {
        private var instance: AppDatabase ? = null

        @Synchronized
        fun getInstance() :AppDatabase{
            if (instance == null) {
                instance = Room.databaseBuilder(DDMyApplication.CONTEXT, AppDatabase::class.java, "_APP_DATABASE")
                    .addCallback(object : RoomDatabase.Callback() {
                        override fun onCreate(db: SupportSQLiteDatabase) {
                            super.onCreate(db)
                        }
                    }).build()
            }
            // The branch above assigns the instance whenever it was null, under the same lock, so
            // it is non-null here.
            return instance!!
        }
    }
}
