// The view properties kotlin-android-extensions generated for layout dd_activity_camera_new (plugin removed in Kotlin 1.8).
package kotlinx.android.synthetic.main.dd_activity_camera_new

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.camera.view.PreviewView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.qw.soul2.R

/**
 * Typed as plain View, so callers must cast before using layout-specific methods. Like every
 * property here, each read performs a fresh findViewById and casts the result to the declared
 * type.
 */
val Activity.ly_top_title: View get() = findViewById(R.id.ly_top_title)
/**
 * iv_back is also declared in the search-layout package. The import decides which one a file sees,
 * and both look up the same R.id.iv_back.
 */
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
/**
 * PreviewView comes from CameraX's view package. The lookup succeeds only once this layout is the
 * activity's content.
 */
val Activity.camera_view: PreviewView get() = findViewById(R.id.camera_view)
val Activity.iv_cameta_gril: ImageView get() = findViewById(R.id.iv_cameta_gril)
/**
 * gridview is returned as plain View, whatever widget the layout holds.
 */
val Activity.gridview: View get() = findViewById(R.id.gridview)
val Activity.iv_cameta_light: ImageView get() = findViewById(R.id.iv_cameta_light)
val Activity.rb_take_single: RadioButton get() = findViewById(R.id.rb_take_single)
val Activity.rb_take_more: RadioButton get() = findViewById(R.id.rb_take_more)
val Activity.album_button: ImageView get() = findViewById(R.id.album_button)
val Activity.album_button_one: TextView get() = findViewById(R.id.album_button_one)
val Activity.tv_more_next: TextView get() = findViewById(R.id.tv_more_next)
/**
 * TabLayout comes from the Material components library.
 */
val Activity.tab_function: TabLayout get() = findViewById(R.id.tab_function)
val Activity.tv_card_back: TextView get() = findViewById(R.id.tv_card_back)
val Activity.take_photo_button: ImageView get() = findViewById(R.id.take_photo_button)
val Activity.ly_camera: LinearLayout get() = findViewById(R.id.ly_camera)
val Activity.rg_single_more: RadioGroup get() = findViewById(R.id.rg_single_more)
val Activity.fy_more: FrameLayout get() = findViewById(R.id.fy_more)
val Activity.tv_take_more_tip: TextView get() = findViewById(R.id.tv_take_more_tip)
val Activity.tv_number: TextView get() = findViewById(R.id.tv_number)
/**
 * RecyclerView here is the AndroidX one; an adapter must be set before any rows show.
 */
val Activity.ry_child_function: RecyclerView get() = findViewById(R.id.ry_child_function)
val Activity.iv_market: ImageView get() = findViewById(R.id.iv_market)
/**
 * scanner_view is also returned as plain View, so callers must cast for its specific methods.
 */
val Activity.scanner_view: View get() = findViewById(R.id.scanner_view)
val Activity.layout_card_market: FrameLayout get() = findViewById(R.id.layout_card_market)
val Activity.ry_bottom_function: RelativeLayout get() = findViewById(R.id.ry_bottom_function)
val Activity.tv_phone_number: TextView get() = findViewById(R.id.tv_phone_number)
val Activity.iv_top_phone: ImageView get() = findViewById(R.id.iv_top_phone)
