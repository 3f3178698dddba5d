/*
 * Tests CameraViewModelDD's insert, query, update, delete and rename operations through
 * CameraRepositor, reading each result from the LiveData the view model fills. The insert and
 * query helpers pair a call with its awaitValue, so each step finishes before the next begins.
 * Folder contents are stored as JSON strings of FileDaoBean lists in fileDaoBeans, one string per
 * level.
 */
package com.rs.scan.dots.vm

import android.os.Looper
import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rs.scan.dots.dao.FileDaoBean
import com.rs.scan.dots.repository.CameraRepositor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Waits (running the main looper) until the LiveData the view model just swapped in gets its value. */
internal fun <T> LiveData<T>.awaitValue(): T? {
    // Each of up to 1000 rounds idles the main looper and then sleeps 10 ms, about ten seconds in
    // all. It returns the value as soon as it is non-null, or whatever it holds, possibly null,
    // when the rounds run out.
    repeat(1000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (value != null) return value
        Thread.sleep(10)
    }
    return value
}

@RunWith(RobolectricTestRunner::class)
class CameraViewModelDDTest {
    private val vm = CameraViewModelDD(CameraRepositor())
    private val listType = object : TypeToken<List<FileDaoBean>>() {}.type

    private fun scan(title: String) = FileDaoBean().apply {
        this.title = title
        creatTime = System.nanoTime()
        images = "[\"/scan/$title.jpg\"]"
    }

    private fun insert(bean: FileDaoBean): Int {
        vm.insertFile(bean, "save_id_insert")
        return vm.id.awaitValue()!!.toInt()
    }

    private fun query(id: Int): FileDaoBean? {
        vm.queryFile(id)
        return vm.fileBean.awaitValue()
    }

    @Test
    fun savingTwoScansGivesTwoRowsWithTheirOwnIds() {
        val first = insert(scan("one"))
        val second = insert(scan("two"))
        assertNotEquals(first, second)
        assertEquals("one", query(first)!!.title)
        assertEquals("two", query(second)!!.title)

        vm.queryFileList()
        val ids = vm.fileList.awaitValue()!!.map { it.id }
        assertTrue(ids.containsAll(listOf(first, second)))

        // With the save_insert tag, the tag itself comes back on status and vm.id holds no value,
        // unlike save_id_insert used by insert.
        vm.insertFile(scan("three"), "save_insert")
        assertEquals("save_insert", vm.status.awaitValue())
        assertNull(vm.id.value)
    }

    @Test
    fun updateDeleteAndQueryById() {
        val id = insert(scan("draft"))
        val bean = query(id)!!
        bean.title = "final"
        vm.updateFile(bean, "complate_update_name")
        assertEquals("complate_update_name", vm.status.awaitValue())
        assertEquals("final", query(id)!!.title)

        vm.deleteFile(bean, "delete_file")
        assertEquals("delete_file", vm.status.awaitValue())
        // A fresh CameraRepositor checks the row, so the deletion is confirmed outside the view
        // model.
        assertNull(runBlocking { CameraRepositor().queryFile(id) })
    }

    @Test
    fun folderChildIsRenamedThroughUpdateTitles() {
        val gson = Gson()
        val child = FileDaoBean().apply { level = 2; title = "old"; creatTime = System.nanoTime() }
        val sibling = FileDaoBean().apply { level = 1; title = "keep"; creatTime = System.nanoTime() }
        val sub = FileDaoBean().apply {
            level = 1; isFolder = true; title = "sub"; creatTime = System.nanoTime()
            fileDaoBeans = gson.toJson(listOf(child))
        }
        // The root holds two level-1 entries, the sibling first and the subfolder second, and the
        // subfolder holds the level-2 child.
        val root = scan("folder").apply { isFolder = true; fileDaoBeans = gson.toJson(listOf(sibling, sub)) }
        val id = insert(root)

        // Takes index 1 (the subfolder) of the root's parsed list, then index 0 of its own list,
        // which gives the child.
        val shown: FileDaoBean = gson.fromJson<List<FileDaoBean>>(
            gson.fromJson<List<FileDaoBean>>(query(id)!!.fileDaoBeans, listType)[1].fileDaoBeans, listType
        )[0]
        shown.title = "new"
        vm.updateTitles(shown)
        vm.status.awaitValue()

        // Only the nested child's title changes; the sibling at index 0 keeps its name.
        val level1 = gson.fromJson<List<FileDaoBean>>(query(id)!!.fileDaoBeans, listType)
        assertEquals("keep", level1[0].title)
        assertEquals("new", gson.fromJson<List<FileDaoBean>>(level1[1].fileDaoBeans, listType)[0].title)
    }
}
