/*
 * Checks the documents list in MineDocumentFragment and the search screen KJSearchActivity against
 * the rows in the `file` table. Each test clears the table and inserts rows through DocsTestKit.
 * It then clicks list items, the tick box on an item, the bottom action bar and the confirm
 * dialogs. Titles are read from the adapter data, while the database is polled until each change
 * lands, because saving happens off the main thread. Nested folders are stored in one root row, so
 * edits deep in the tree are checked in that row's JSON.
 */
package com.rs.scan.dots.ui.mine

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.qw.soul2.R
import com.rs.scan.dots.dialog.SortDialogDD
import com.rs.scan.dots.ui.home.KJScanComplateActivity
import com.rs.scan.dots.ui.mine.DocsTestKit.clearDb
import com.rs.scan.dots.ui.mine.DocsTestKit.doc
import com.rs.scan.dots.ui.mine.DocsTestKit.folder
import com.rs.scan.dots.ui.mine.DocsTestKit.idle
import com.rs.scan.dots.ui.mine.DocsTestKit.insert
import com.rs.scan.dots.ui.mine.DocsTestKit.item
import com.rs.scan.dots.ui.mine.DocsTestKit.row
import com.rs.scan.dots.ui.mine.DocsTestKit.rows
import com.rs.scan.dots.ui.mine.DocsTestKit.shown
import com.rs.scan.dots.ui.mine.DocsTestKit.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MineDocumentTest {

    @Before
    fun empty() = clearDb()

    private fun titles(root: View) = shown(root).map { it.title }

    /**
     * Finds the item by title in adapter order and clicks its tick box; a missing title gives
     * index -1, and item fails.
     */
    private fun choose(root: View, title: String) {
        item(root, titles(root).indexOf(title)).findViewById<View>(R.id.iv_document_choose).performClick()
        idle()
    }

    /**
     * Fills the latest dialog's text field when a text is given, then confirms.
     */
    private fun confirmDialog(text: String? = null) {
        val dialog = ShadowDialog.getLatestDialog()
        text?.let { dialog.findViewById<EditText>(R.id.et_content).setText(it) }
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        idle()
    }

    @Test
    fun renameDeleteAndSortChangeTheListAsShown() {
        // Creation times 1, 2 and 3 make the default newest-first order c, a, b.
        insert(doc("b", 1)); insert(doc("a", 2)); insert(doc("c", 3))
        val fragment = DocsTestKit.showDocuments()
        val root = fragment.requireView()
        waitUntil("newest first") { titles(root) == listOf("c", "a", "b") }

        root.findViewById<View>(R.id.iv_sort).performClick()
        idle()
        fragment.childFragmentManager.fragments.filterIsInstance<SortDialogDD>().single()
            .requireView().findViewById<View>(R.id.rb_sort_a).performClick()
        idle()
        // rb_sort_a re-sorts the list by title.
        assertEquals(listOf("a", "b", "c"), titles(root))

        choose(root, "b")
        // Ticking an item shows the bottom action bar.
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.ly_buttom_action).visibility)
        root.findViewById<View>(R.id.tv_rename).performClick()
        // An empty name is refused with a toast.
        confirmDialog("")
        assertEquals("重命名不可以为空", ShadowToast.getTextOfLatestToast())
        root.findViewById<View>(R.id.tv_rename).performClick()
        confirmDialog("z")
        // The rename shows in the list at once, before the database write that the next line waits
        // for.
        assertEquals(listOf("a", "z", "c"), titles(root))
        waitUntil("rename saved") { rows().any { it.title == "z" } }

        root.findViewById<View>(R.id.tv_cancel).performClick()
        choose(root, "a")
        root.findViewById<View>(R.id.tv_delete).performClick()
        idle()
        confirmDialog()
        // After the delete, the list reads c then z, which is newest first by creation time.
        waitUntil("delete shown") { titles(root) == listOf("c", "z") }
        assertEquals(setOf("c", "z"), rows().map { it.title }.toSet())
    }

    @Test
    fun renameInsideASubFolderIsSavedInItsRootRow() {
        val id = insert(folder("F", 1, 0, folder("S", 2, 1, doc("d", 3, 2))))
        val fragment = DocsTestKit.showDocuments()
        val root = fragment.requireView()
        waitUntil("folder") { titles(root) == listOf("F") }
        // Two clicks on the first item open F and then its sub-folder S.
        item(root, 0).performClick()
        idle()
        item(root, 0).performClick()
        idle()
        assertEquals(listOf("d"), titles(root))

        choose(root, "d")
        root.findViewById<View>(R.id.tv_rename).performClick()
        confirmDialog("renamed")
        // The new title must appear inside the root row's nested JSON, and no extra row may be
        // added.
        waitUntil("nested rename saved") { row(id)!!.fileDaoBeans.contains("renamed") }
        assertEquals(1, rows().size)
    }

    @Test
    fun searchFindsADocumentInsideASubFolderAndOpensItThroughItsRootFolder() {
        // The only matches for report are a level-2 document inside F/S and a root document; the
        // folder names and the other titles do not match.
        val id = insert(folder("F", 1, 0, doc("other", 2, 1), folder("S", 3, 1, doc("tax report", 4, 2))))
        insert(doc("report draft", 5))
        insert(doc("notes", 6))
        val intent = android.content.Intent(DocsTestKit.app, KJSearchActivity::class.java).putExtra("keyword", "report")
        val search = Robolectric.buildActivity(KJSearchActivity::class.java, intent).setup().get()
        val root = search.window.decorView
        waitUntil("results") { titles(root).toSet() == setOf("tax report", "report draft") }

        item(root, titles(root).indexOf("tax report")).performClick()
        val started = shadowOf(search).nextStartedActivity
        assertEquals(KJScanComplateActivity::class.java.name, started.component!!.className)
        // Opening the nested result starts the complete screen with the root folder's row id.
        assertEquals(id, started.getIntExtra("id", 0))
    }

    @Test
    fun searchDeletesOnlyTheTickedDocumentAfterARename() {
        insert(doc("报告根", 1)); insert(doc("报告新", 2))
        val intent = android.content.Intent(DocsTestKit.app, KJSearchActivity::class.java).putExtra("keyword", "报告")
        val search = Robolectric.buildActivity(KJSearchActivity::class.java, intent).setup().get()
        val root = search.window.decorView
        waitUntil("results") { titles(root).toSet() == setOf("报告根", "报告新") }
        choose(root, "报告根")
        root.findViewById<View>(R.id.tv_rename).performClick()
        confirmDialog("报告根改")
        // The rename is stored before searching again.
        waitUntil("rename saved") { rows().any { it.title == "报告根改" } }

        // A keyboard search action reruns the query, so the list shows the new title.
        root.findViewById<EditText>(R.id.et_search_content).apply { setText("报告") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil("searched again") { titles(root).toSet() == setOf("报告根改", "报告新") }
        choose(root, "报告新")
        root.findViewById<View>(R.id.tv_delete).performClick()
        idle()
        confirmDialog()
        waitUntil("deleted") { rows().none { it.title == "报告新" } }
        // Only the ticked document is gone; the renamed one stays.
        assertEquals(listOf("报告根改"), rows().map { it.title })
    }
}
