/*
 * Gives the Robolectric tests direct access to the Room `file` table through blocking DAO calls,
 * and builds rows in its JSON shape. A document stores its image paths as a JSON list in images; a
 * folder nests its children as JSON in fileDaoBeans. image writes real PNG files, and waitUntil
 * polls while idling the main looper. showDocuments, shown and item host the documents list and
 * read it.
 */
package com.rs.scan.dots.ui.mine

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.qw.soul2.R
import com.rs.scan.dots.dao.AppDatabase
import com.rs.scan.dots.dao.FileDaoBean
import com.rs.scan.dots.ui.DDManageSpaceActivityScan
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** Test helpers shared by the documents tests: rows in the `file` table, images, waiting on the DB threads. */
object DocsTestKit {
    val app get() = RuntimeEnvironment.getApplication()
    /**
     * Looked up on each access, so it always goes through AppDatabase.getInstance().
     */
    val dao get() = AppDatabase.getInstance().FileDao()

    /**
     * Deletes row by row, blocking until each delete returns.
     */
    fun clearDb() = runBlocking { dao.queryFileAll().forEach { dao.deleteFile(it) } }

    fun rows(): List<FileDaoBean> = runBlocking { dao.queryFileAll() }

    fun row(id: Int): FileDaoBean? = runBlocking { dao.queryFile(id) }

    /**
     * Without images, a document gets one path built from its title: doc("a", 2) stores
     * ["/x/a.png"], and no file is written for it.
     */
    fun doc(title: String, time: Long, level: Int = 0, images: List<String> = listOf("/x/$title.png")) = FileDaoBean().apply {
        this.title = title; creatTime = time; this.level = level; this.images = Gson().toJson(images)
    }

    fun folder(title: String, time: Long, level: Int = 0, vararg children: FileDaoBean) = FileDaoBean().apply {
        this.title = title; creatTime = time; this.level = level; isFolder = true
        // Children are nested as JSON, so folder("F", 1, 0, folder("S", 2, 1, doc("d", 3, 2))) is
        // one row holding the whole tree; a folder without children leaves fileDaoBeans unset.
        if (children.isNotEmpty()) fileDaoBeans = Gson().toJson(children.toList())
    }

    /**
     * Returns the new row id narrowed to Int.
     */
    fun insert(bean: FileDaoBean): Int = runBlocking { dao.insertFile(bean).toInt() }

    fun image(name: String, w: Int = 40, h: Int = 60): String {
        val f = File(app.filesDir, name)
        // Writes a black w-by-h PNG through javax.imageio on the JVM; an existing file of the same
        // name is overwritten.
        ImageIO.write(BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f)
        return f.absolutePath
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun waitUntil(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Idles before every check so that posts from database threads reach the main thread;
            // after ten seconds of wall time it fails, naming what was awaited.
            idle()
            if (cond()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(10)
        }
    }

    fun showDocuments(): MineDocumentFragment {
        val act = Robolectric.buildActivity(DDManageSpaceActivityScan::class.java).setup().get()
        val fragment = MineDocumentFragment()
        // commitNow attaches the fragment before returning, so requireView works at once.
        act.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment
    }

    @Suppress("UNCHECKED_CAST")
    fun shown(root: View): List<FileDaoBean> =
        (root.findViewById<RecyclerView>(R.id.rv_document).adapter as BaseQuickAdapter<FileDaoBean, *>).data

    fun item(root: View, pos: Int, list: Int = R.id.rv_document): View {
        val rv = root.findViewById<RecyclerView>(list)
        // Forces measure and layout at 1080x1920 so view holders exist; the !! fails for a
        // position that is not laid out, such as -1 from a missing title.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }
}
