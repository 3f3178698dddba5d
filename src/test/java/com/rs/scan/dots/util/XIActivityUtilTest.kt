/*
 * Checks how XIActivityUtil.INSTANCE tracks open DDManageSpaceActivityScan screens. A destroyed
 * screen is no longer returned, getActivity gives the first of two open instances, and
 * popAllActivity finishes both and then returns nothing.
 */
package com.rs.scan.dots.util

import com.rs.scan.dots.ui.DDManageSpaceActivityScan
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class XIActivityUtilTest {

    @Test
    fun popAllActivityFinishesEveryOpenScreenAndForgetsDestroyedOnes() {
        // INSTANCE is shared across tests, so it is emptied first to drop any activities left by
        // earlier ones.
        XIActivityUtil.INSTANCE.popAllActivity()
        val closed = Robolectric.buildActivity(DDManageSpaceActivityScan::class.java).setup()
        closed.pause().stop().destroy()
        assertNull(XIActivityUtil.INSTANCE.getActivity(DDManageSpaceActivityScan::class.java))

        val first = Robolectric.buildActivity(DDManageSpaceActivityScan::class.java).setup().get()
        val second = Robolectric.buildActivity(DDManageSpaceActivityScan::class.java).setup().get()
        assertSame(first, XIActivityUtil.INSTANCE.getActivity(DDManageSpaceActivityScan::class.java))

        XIActivityUtil.INSTANCE.popAllActivity()

        assertTrue(first.isFinishing)
        assertTrue(second.isFinishing)
        assertNull(XIActivityUtil.INSTANCE.getActivity(DDManageSpaceActivityScan::class.java))
    }
}
