package com.rs.scan.dots.app

import org.koin.core.context.stopKoin

/**
 * Robolectric uses this in place of DDMyApplication (the "Test" prefix): it makes a new Application for every
 * test in one JVM, while Koin's context is global, so the previous test's Koin is stopped first.
 */
class TestDDMyApplication : DDMyApplication() {
    override fun onCreate() {
        // stopKoin does nothing when no Koin is running, as in the first test.
        stopKoin()
        super.onCreate()
    }
}
