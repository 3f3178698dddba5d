/*
 * Extension properties that give any Activity typed access to the views of the dd_activity_search
 * layout. Each read performs a fresh findViewById on the activity's current content.
 */
package kotlinx.android.synthetic.main.dd_activity_search

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qw.soul2.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

val Activity.sry_content: SmartRefreshLayout get() = findViewById(R.id.sry_content)
val Activity.ly_search: LinearLayout get() = findViewById(R.id.ly_search)
val Activity.ly_top_file: LinearLayout get() = findViewById(R.id.ly_top_file)
val Activity.ly_buttom_action: LinearLayout get() = findViewById(R.id.ly_buttom_action)
/**
 * The camera-layout package also declares iv_back. The import chooses which one a file uses, and
 * both resolve the same R.id.iv_back.
 */
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.tv_cancle: TextView get() = findViewById(R.id.tv_cancle)
val Activity.tv_cancel: TextView get() = findViewById(R.id.tv_cancel)
val Activity.tv_all_selector: TextView get() = findViewById(R.id.tv_all_selector)
val Activity.tv_rename: TextView get() = findViewById(R.id.tv_rename)
val Activity.tv_share: TextView get() = findViewById(R.id.tv_share)
val Activity.tv_delete: TextView get() = findViewById(R.id.tv_delete)
val Activity.et_search_content: EditText get() = findViewById(R.id.et_search_content)
/**
 * The declared type is a cast, so a different view under this id throws ClassCastException when
 * read.
 */
val Activity.rv_document: RecyclerView get() = findViewById(R.id.rv_document)
