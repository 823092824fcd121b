/*
 * Top-level helpers for Android views and text. The center helpers convert between a view's center
 * and its x or y using half its size, so they need layout to have run. The post helpers skip their
 * block once the fragment's view is gone, and the link helper builds one spannable with a styled,
 * clickable tail.
 */
package com.garnelix.ue.howhigh.utils

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import java.util.Locale

fun getViewCenterX(view: View): Float {
    // width / 2 is integer division, so a 101-px-wide view at x 10 reports center 60, not 60.5.
    return view.x + view.width / 2;
}

fun getViewCenterY(view: View): Float {
    return view.y + view.height / 2;
}

fun setViewCenterX(view: View, value: Float) {
    view.x = value - view.width / 2
}

fun setViewCenterY(view: View, value: Float) {
    view.y = value - view.height / 2
}

fun View.getLocationYOnScreen(): Int {
    val location = IntArray(2)
    getLocationOnScreen(location)
    return location[1]
}

fun TextView.setTextLinkAppearance(text: String, link: String, @StyleRes styleRes: Int, underlined: Boolean = false,
                                   linkClickListener: () -> Unit) {
    val span = SpannableStringBuilder("$text $link")
    // The link starts after the text and the inserted space: for text "Read" and link "terms" the
    // span covers 5 to 10.
    span.setSpan(TextAppearanceSpan(context, styleRes), text.length + 1, text.length + link.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    span.setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) {
            linkClickListener.invoke()
        }

        override fun updateDrawState(ds: TextPaint) {
            // Overriding without calling super skips the default link colour, so only the
            // underline flag is applied here.
            ds.isUnderlineText = underlined
        }
    }, text.length + 1, text.length + link.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    setText(span)
    // Without LinkMovementMethod the ClickableSpan would not receive taps.
    movementMethod = LinkMovementMethod.getInstance()
}

fun View.dpToPx(value: Float): Float {
    val density = resources.displayMetrics.density
    return value * density
}

fun View.safePost(fragment: Fragment, block: () -> Unit) {
    post {
        // fragment.view is null after the fragment's view is destroyed, so a late-running block is
        // dropped.
        fragment.view?.run { block() }
    }
}

fun View.safePostDelayed(fragment: Fragment, timeMillis: Long, block: () -> Unit) {
    postDelayed({ fragment.view?.run { block() } }, timeMillis)
}

val isRtl: Boolean
    get() = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL

val isLtr: Boolean
    get() = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR

fun ImageView.loadImage(url:String, context: Context) {
    try {
        // Any exception thrown while starting the load is swallowed, leaving the image view as it
        // was.
        Glide.with(context).asBitmap().apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).load(url).into(this)
    } catch (ignored: Exception) {
        //ignored
    }
}
