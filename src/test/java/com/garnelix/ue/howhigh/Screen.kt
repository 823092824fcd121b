/*
 * Gives the tests one shared way to see and touch the app's screens. screenshot, shownViews and
 * the finders walk the view tree or the fragment tree of an activity and keep only what is shown.
 * touchTap and tap act on views, and follow, openSettings and settings start the next activity
 * from the intent the last one fired. Each action ends with a HostSpeaker.idle, so the screen has
 * caught up before the next read. closeTips has to run before openSettings on a fresh controls
 * page, because a shown tip can swallow the first tap.
 */
package com.garnelix.ue.howhigh

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import org.robolectric.Shadows.shadowOf
import java.io.File

// The user's side of the phone's screen, shared by the tests: what it shows, a finger's taps, and
// the steps every job starts with on the controls page.

/** What the user sees: [views] drawn one over the other into target/[name].png. */
fun screenshot(name: String, vararg views: View) {
    // The first view sets the bitmap's size, so at least one view is needed and it should be the
    // largest, usually the decor view.
    val bmp = Bitmap.createBitmap(views[0].width, views[0].height, Bitmap.Config.ARGB_8888)
    // Each view gets its own Canvas on the same bitmap, so later views paint over earlier ones in
    // argument order.
    views.forEach { it.draw(Canvas(bmp)) }
    val out = File("target/$name.png")
    // Quality 100 is ignored for PNG, which is lossless; the target directory must already exist
    // or the stream throws.
    out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    println("screenshot: ${out.absolutePath} (${bmp.width}x${bmp.height})")
}

/**
 * Draws the whole window, status and action bars included, through the decor view.
 */
fun screenshot(name: String, activity: Activity) = screenshot(name, activity.window.decorView)

/** The views under [root] that the user sees, [root] first. */
fun shownViews(root: View): List<View> = if (!root.isShown) emptyList()
    else listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shownViews(g.getChildAt(it)) } } ?: emptyList())

/** The shown text view under [root] that reads [text]. */
fun shownText(root: View, text: String): View? = shownViews(root).firstOrNull { it is TextView && it.text.toString() == text }

/** The view [id] shown under [root], if any. */
fun shownView(root: View, id: Int): View? = shownViews(root).firstOrNull { it.id == id }

/** Every fragment of [activity], those inside other fragments too. */
fun fragments(activity: Activity): List<Fragment> {
    // Walks depth first, so each fragment comes before its children.
    fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
    return all((activity as FragmentActivity).supportFragmentManager)
}

/** The first fragment of type [T] that [activity] holds. */
inline fun <reified T : Fragment> fragment(activity: Activity): T = fragments(activity).filterIsInstance<T>().first()

/** The dialogs that the fragments of [activity] show. */
fun dialogs(activity: Activity): List<DialogFragment> = fragments(activity).filterIsInstance<DialogFragment>().filter { it.isAdded }

/** A finger's tap in the middle of [view]: down, up and the click that follows. */
fun touchTap(view: View) {
    // Both events share one down time, and the 50 ms gap keeps the gesture well short of a long
    // press, so the view reads it as a tap.
    val t = SystemClock.uptimeMillis()
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.width / 2f, view.height / 2f, 0))
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, view.width / 2f, view.height / 2f, 0))
    // The click is posted by the view after ACTION_UP rather than run at once, so the pause lets
    // it run before the caller looks at the screen.
    HostSpeaker.idle(1000)
}

/** The activity that [from] started, as the system starts it. */
fun follow(from: Activity): Activity {
    // Fails here, naming the activity, rather than later with a null intent.
    val intent = StartApp.nextStarted(from) ?: error("${from.javaClass.simpleName} started nothing")
    println("route: ${from.javaClass.simpleName} -> ${intent.component?.shortClassName}")
    // The new activity comes from HostSpeaker.startActivity, not from the system, and is given a
    // second before it is used.
    return HostSpeaker.startActivity(intent).also { HostSpeaker.idle(1000) }
}

/** The user closes the controls page's first-run tips: the one-touch tip by its mask, the tutorial by its close button. */
fun closeTips(main: Activity) = repeat(5) {
    // The one-touch tip has no close button, so the mask behind it is clicked instead; `== true`
    // also covers a layout without the tip.
    if (main.findViewById<View>(R.id.oneTouchTooltip)?.isShown == true) main.findViewById<View>(R.id.tooltipBackgroundMaskMain).performClick()
    // Five rounds let tips that show one after another each be closed; a round with nothing shown
    // only idles.
    main.findViewById<View>(R.id.removeTooltipButton)?.takeIf { it.isShown }?.performClick()
    HostSpeaker.idle(400)
}

/** The user taps the controls page's settings icon (a first tap may only close a tip): the settings it opens over the page. */
fun openSettings(main: Activity): Activity {
    // firstNotNullOfOrNull stops at the first click that starts an activity, so at most three
    // clicks are made; with a tip up, the first click may only close it.
    val intent = (1..3).firstNotNullOfOrNull { shadowOf(main).clickMenuItem(R.id.speakerSettings); StartApp.nextStarted(main) }
        ?: error("the settings icon opens nothing")
    // The controls page is paused and stopped as the system would do when settings covers it; the
    // null check allows for an activity with no controller.
    HostSpeaker.controller(main)?.pause()?.stop()
    return HostSpeaker.startActivity(intent).also { HostSpeaker.idle(1500) }
}

/** Speaker settings: the user closes the controls page's first-run tips and taps the settings icon. */
fun settings(): Activity = openSettings(HostSpeaker.controlsPage().also { closeTips(it) })

/** The user taps the view [id] shown on [screen]. */
fun tap(screen: View, id: Int) {
    (shownView(screen, id) ?: error("no ${screen.resources.getResourceEntryName(id)} shown")).performClick()
    // Two seconds let the click's work, and any screen it opens, finish before the caller reads
    // on.
    HostSpeaker.idle(2000)
}

/**
 * Searches the whole window, so views in the action bar are found too.
 */
fun tap(activity: Activity, id: Int) = tap(activity.window.decorView, id)
