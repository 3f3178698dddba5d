package com.rs.scan.dots.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageView
import com.qw.soul2.R

/** An image button that writes its word (its content description) over its image, so the plain shapes still say what they do. */
class WordImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.resources.getColor(R.color.color333333)
        textAlign = Paint.Align.CENTER
        // 10sp, so it follows the user's font size.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, context.resources.displayMetrics)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Without a content description only the image is drawn.
        val word = contentDescription ?: return
        // ascent is negative, so this baseline puts the middle of the text at the middle of the
        // view.
        canvas.drawText(word, 0, word.length, width / 2f, (height - paint.ascent() - paint.descent()) / 2f, paint)
    }
}
