/*
 * Top-level helpers for bitmaps (PNG encoding, watermarking, rotation, JPEG saving), file copying
 * and reading, pinyin conversion, soft keyboard control, resource lookup and login checks. Click
 * throttling spans several functions. clickWithTrigger or withTrigger store a delay in a view tag.
 * clickEnable compares the current time with a last-click tag, and the getter and setter pairs
 * share the same integer tag keys. Several bitmap helpers recycle their input, so callers must
 * switch to the returned bitmap.
 */
package com.rs.scan.dots.ext

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.media.ExifInterface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import com.qw.soul2.R
import com.rs.scan.dots.util.DDSizeUtils

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType

/**
 * Recycles the input after encoding, so the caller must not draw or reuse bitmap afterwards; PNG
 * is lossless, so the quality argument 100 has no effect.
 */
fun bitmapToByte(bitmap: Bitmap): ByteArray? {
    val baos = ByteArrayOutputStream()
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
    bitmap.recycle()
    return baos.toByteArray()
}

/**
 * Runs block only when isLogin() is true and returns that same result, so callers can branch on it
 * as well.
 */
fun Context.checkLogin(block: (() -> Unit)? = null): Boolean {
    if (isLogin()) {
        block?.invoke();
        return true
    } else {
        return false
    }
}

/**
 * The listener receives a plain View, and the cast back to T holds because the listener is
 * attached to this view.
 */
inline fun <T : View> T.click(crossinline block: (T) -> Unit) {
    setOnClickListener {
        block(it as T)
    }
}

/**
 * The last-click time is written on every call, including rejected ones, so steady tapping keeps
 * extending the lockout. Example with a delay of 600: clicks at 1000, 1500 and 2200 give accept,
 * reject (500 < 600) and accept (2200 - 1500 = 700).
 */
fun <T : View> clickEnable(view: T): Boolean {
    val t: Long = System.currentTimeMillis()
    val enabled = t - getTriggerLastTime(view) >= getTriggerDelay(view)
    setTriggerLastTime(view, t)
    return enabled
}

inline fun <T : View> T.clickWithTrigger(time: Long = 600, crossinline block: (T) -> Unit) {
    setTriggerDelay(this, time)
    setOnClickListener {
        if (clickEnable(this)) {
            block(it as T)
        }
    }
}

fun Context.color(colorRes: Int) = ContextCompat.getColor(this, colorRes)
fun View.color(colorRes: Int) = context.color(colorRes)

/**
 * Returns 0 on success and -1 on any exception, including a null or unopenable path. The loop
 * stops on the first read that returns 0 or -1.
 */
fun copySdcardFile(fromFile: String?, toFile: String?): Int {
    try {
        FileInputStream(fromFile).use { fosfrom ->
            FileOutputStream(toFile).use { fosto ->
                val bt = ByteArray(1024)
                var c: Int
                while (fosfrom.read(bt).also { c = it } > 0) {
                    fosto.write(bt, 0, c)
                }
            }
        }
        return 0
    } catch (ex: java.lang.Exception) {
        return -1
    }
}

/**
 * 在图片上绘制文字水印
 */
fun drawTextToBitmap(context: Context, mbitmap: Bitmap, text: String): Bitmap? {
    // 获取图片的宽高
    val bitmapWidth = mbitmap.width
    val bitmapHeigh = mbitmap.height
    val config: Bitmap.Config? = mbitmap.config
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    paint.color = context.resources.getColor(R.color.color_BFBFBF)
    paint.textSize = DDSizeUtils.dp2px(14f)
    paint.isAntiAlias = true
    // Works on a mutable copy so the canvas can draw into it, falling back to ARGB_8888 when the
    // source has no config.
    val waterMask: Bitmap =
        mbitmap.copy(if (config == null) Bitmap.Config.ARGB_8888 else config, true)
    val canvas = Canvas(waterMask)
    canvas.save()
    // The rotation is about the origin, so the rotated rows swing away from part of the image.
    // Columns therefore start at -bitmapWidth to cover the left side.
    canvas.rotate(-30f)
    val textWidth = paint.measureText(text) // 获取文字的宽度（像素）

    var count = 0
    // Rows are heigt + 80 px apart. For a height of 1000, heigt = 100 and rows fall at 100, 280,
    // 460, 640, 820 and 1000.
    val heigt: Int = bitmapHeigh / 10
    // A portrait image runs rows up to its height and any other image up to its width. The inner
    // loop is identical in both branches.
    if (bitmapHeigh > bitmapWidth) {
        var row = heigt
        while (row <= bitmapHeigh) {
            // 奇数行向右错开一个文字宽度
            var col = -bitmapWidth + count % 2 * textWidth
            while (col < bitmapWidth) {
                canvas.drawText(text, col, row.toFloat(), paint)
                // Stepping by two text widths leaves a text-wide gap, which the next row fills by
                // starting one text width further right.
                col += textWidth * 2
            }
            row += heigt + 80
            count++
        }
    } else {
        var row = heigt
        while (row <= bitmapWidth) {
            // 奇数行向右错开一个文字宽度
            var col = -bitmapWidth + count % 2 * textWidth
            while (col < bitmapWidth) {
                canvas.drawText(text, col, row.toFloat(), paint)
                col += textWidth * 2
            }
            row += heigt + 80
            count++
        }
    }

    // Recycles the source, so only the returned copy remains usable.
    mbitmap.recycle()
    canvas.restore()
    return waterMask
}

/**
 * Returns null when the file is missing or reading fails.
 */
fun file2byte(file: File?): ByteArray? {
    var buffer: ByteArray? = null
    try {
        FileInputStream(file).use { fis ->
            val bos = ByteArrayOutputStream()
            val b = ByteArray(1024)
            var n: Int
            while (fis.read(b).also { n = it } != -1) {
                bos.write(b, 0, n)
            }
            bos.close()
            buffer = bos.toByteArray()
        }
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return buffer
}

/**
 * Shared format: pinyin without tone marks, with ü written as v.
 */
private val pinyinFormat = HanyuPinyinOutputFormat().apply {
    toneType = HanyuPinyinToneType.WITHOUT_TONE
    vCharType = HanyuPinyinVCharType.WITH_V
}

/**
 * Each character uses its first listed pinyin reading, and characters with no reading pass through
 * unchanged. For example, "中a" gives "zhonga".
 */
fun getPinYin(input: String): String {
    val sb = StringBuilder()
    val char2Char = input.toCharArray()
    for (i in char2Char.indices) { //遍历char数组
        sb.append(PinyinHelper.toHanyuPinyinStringArray(char2Char[i], pinyinFormat)?.firstOrNull() ?: char2Char[i].toString())  //拼接每个字符的转换结果
    }

    return sb.toString().lowercase(Locale.getDefault())
}

// View tag 键：点击间隔
fun <T : View> getTriggerDelay(view: T): Long {
    // Without a stored tag, the delay is 600 ms, matching the default of clickWithTrigger.
    return if (view.getTag(1123461123) != null) view.getTag(1123461123) as Long else 600
}

// View tag 键：上次点击时间
fun <T : View> getTriggerLastTime(view: T): Long {
    // Without a stored tag, -601 makes t - last exceed the default 600 ms delay even at t = 0, so
    // the first click passes.
    return if (view.getTag(1123460103) != null) view.getTag(1123460103) as Long else -601
}

fun View.hideSoftInput() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun String?.htmlToSpanned(): CharSequence {
    return if (this.isNullOrEmpty()) "" else HtmlCompat.fromHtml(
        this,
        HtmlCompat.FROM_HTML_MODE_LEGACY
    )
}

/**
 * A layoutId of -1 returns this without inflating. With attachToRoot true, LayoutInflater returns
 * the parent rather than the new child.
 */
fun ViewGroup.inflate(layoutId: Int, attachToRoot: Boolean = true): View {
    if (layoutId == -1) {
        return this
    }
    return LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)
}

/**
 * Requires both the stored login state and a cookie to be present.
 */
fun isLogin(): Boolean {
    return getLoginState()
            && CookieClassDD.hasCookie()
}

/**
 * Accepts exactly 11 digits starting with 1 followed by 3 to 9. "13812345678" passes and
 * "12812345678" fails. A null input throws inside matcher and yields false.
 */
fun isMobileNO(mobiles: String?): Boolean {
    try {
        val p =
            Pattern.compile("^1[3-9]\\d{9}$")
        val m: Matcher = p.matcher(mobiles)
        return m.matches()
    } catch (e: Exception) {
        return false
    }
}

/**
 * Maps EXIF orientation to clockwise degrees. Flipped or unknown orientations and read failures
 * give 0.
 */
fun readPictureDegree(path: String?): Int {
    var degree = 0
    try {
        val exifInterface = ExifInterface(path)
        when (exifInterface.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )) {
            ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
            ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
            ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return degree
}

/**
 * Resolves attr through the theme into this TypedValue, following references, and returns its
 * resourceId.
 */
fun TypedValue.resourceId(attr: Int, theme: Resources.Theme): Int {
    theme.resolveAttribute(attr, this, true)
    return resourceId
}

/**
 * A null bitmap throws. Because createBitmap can return the input itself, the input is recycled
 * only when a new bitmap came back.
 */
fun rotaingImageView(angle: Int, bitmap: Bitmap?): Bitmap? {
    val mat = Matrix()
    mat.postRotate(angle.toFloat())
    val bitmap1 = Bitmap.createBitmap(
        bitmap!!, 0, 0,
        bitmap.width, bitmap.height, mat, true
    )
    if (bitmap != bitmap1) {
        if (!bitmap.isRecycled) {
            bitmap.recycle()
        }
    }
    return bitmap1
}

/**
 * A null bitmap is returned as null. Unlike rotaingImageView, the input is never recycled.
 */
fun rotateBitmap(bitmap: Bitmap?, degrees: Int): Bitmap? {
    var bitmap: Bitmap? = bitmap
    if (bitmap != null) {
        val m = Matrix()
        m.postRotate(degrees.toFloat())
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, m, true)
    }
    return bitmap
}

/**
 * Writes JPEG at quality 100 and returns true only when the stream is written and closed without
 * an exception.
 */
fun saveBitmap(bm: Bitmap, file: File?): Boolean {
    try {
        FileOutputStream(file).use { out ->
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
        }
        return true
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    } catch (e: IOException) {
    }
    return false
}

//设置当前Activity的屏幕亮度
fun Activity.setBrightness(screenBrightness: Float) {
    // Values from 0 to 1 set the brightness, and a negative value returns control to the system
    // setting.
    val lp = window.attributes
    lp.screenBrightness = screenBrightness
    window.attributes = lp
}

/**
 * Must use the same tag key as getTriggerDelay, or stored delays will not be found.
 */
fun <T : View> setTriggerDelay(view: T, triggerDelay: Long) {
    view.setTag(1123461123, triggerDelay)
}

/**
 * Must use the same tag key as getTriggerLastTime.
 */
fun <T : View> setTriggerLastTime(view: T, triggerLastTime: Long) {
    view.setTag(1123460103, triggerLastTime)
}

//显示软键盘
fun View.showSoftInput() {
    // Focus is requested first because the input method shows the keyboard for a focused view.
    this.requestFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

@Suppress("DEPRECATION")
fun Context.text(textRes: Int) = resources.getString(textRes)

@Suppress("DEPRECATION")
fun View.text(textRes: Int) = context.text(textRes)

/**
 * The receiver is epoch milliseconds, formatted in the default locale and time zone, with a new
 * formatter on each call.
 */
fun Long.toDateTime(pattern: String): String {
    return SimpleDateFormat(pattern, Locale.getDefault()).format(this)
}

/**
 * Only stores the delay and attaches no listener, so the caller's own listener must call
 * clickEnable; returns this for chaining.
 */
fun <T : View> T.withTrigger(time: Long = 600): T {
    setTriggerDelay(this, time)
    return this
}
