package com.rs.scan.dots.util

import com.rs.scan.dots.dao.AppDatabase

object ScanResultUtilsDD {
    /** Deletes every saved scan (the document table) off the main thread, as Room requires. */
    fun clearHistory() {
        Thread { AppDatabase.getInstance().clearAllTables() }.start()
    }
}
