// View properties that the removed Kotlin Android Extensions plugin generated for dd__activity_protect_sup.
package kotlinx.android.synthetic.main.dd__activity_protect_sup

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.qw.soul2.R

/**
 * Each property calls findViewById on every read and caches nothing. It finds a view only after
 * setContentView has installed a layout with that id.
 */
val Activity.iv_pro_back: ImageView get() = findViewById(R.id.iv_pro_back)
val Activity.rl_pro_top: RelativeLayout get() = findViewById(R.id.rl_pro_top)
/**
 * The result is cast to the declared type, so a view of another type under this id throws
 * ClassCastException when read.
 */
val Activity.tv_version: TextView get() = findViewById(R.id.tv_version)
val Activity.iv_check: ImageView get() = findViewById(R.id.iv_check)
val Activity.rl_update1: RelativeLayout get() = findViewById(R.id.rl_update1)
val Activity.rl_invite1: RelativeLayout get() = findViewById(R.id.rl_invite1)
val Activity.rl_gywm: RelativeLayout get() = findViewById(R.id.rl_gywm)
val Activity.rl_yjfk: RelativeLayout get() = findViewById(R.id.rl_yjfk)
val Activity.rl_ys: RelativeLayout get() = findViewById(R.id.rl_ys)
val Activity.rl_delete: RelativeLayout get() = findViewById(R.id.rl_delete)
val Activity.rl_delete_user: RelativeLayout get() = findViewById(R.id.rl_delete_user)
/**
 * Reading these in a frequent path repeats the tree search each time, so a local copy avoids that.
 */
val Activity.rl_sdk: RelativeLayout get() = findViewById(R.id.rl_sdk)
val Activity.rl_detailed: RelativeLayout get() = findViewById(R.id.rl_detailed)
