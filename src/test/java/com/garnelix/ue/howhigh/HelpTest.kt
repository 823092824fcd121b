/*
 * Robolectric tests that start the app as a new user with every requested permission granted and
 * Bluetooth on, accept the data-collection consent, then open Help and check its navigation, the
 * pages it loads, the acknowledgements list and touch handling on the EULA pages. Each test begins
 * with openHelp, which calls launch and leaves the help navigation fragment on screen, and then
 * drives the UI with tap or touch. Both helpers act on the activity's real views, and tap idles
 * the main looper after each tap so that fragment changes finish before the assertions read them.
 * After each test, stopApp shuts the app down.
 */
package com.garnelix.ue.howhigh

import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Looper
import android.os.SystemClock
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import com.garnelix.ue.howhigh.fragments.DataCollectionDialogFragment
import com.garnelix.ue.howhigh.fragments.HelpFragment
import com.garnelix.ue.howhigh.fragments.HelpNavigationFragment
import com.garnelix.ue.howhigh.fragments.HelpPrivacyFragment
import com.garnelix.ue.howhigh.fragments.HelpWebViewFragment
import com.garnelix.ue.howhigh.ui.view.PdfRecyclerView
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The start as a new user meets it (permissions allowed, Bluetooth on), then Help from its button. */
@RunWith(RobolectricTestRunner::class)
class HelpTest {
    /**
     * Runs after each test so that the next test starts a fresh app.
     */
    @After fun stopApp() = StartApp.stop()

    private fun launch(): FragmentActivity {
        val app = RuntimeEnvironment.getApplication()
        // Grants every permission the manifest requests, so no permission prompt blocks the start;
        // the !! throws if the package requests none.
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
        return StartApp.launch() as FragmentActivity
    }

    /** Taps the view showing [text]: a list row through its list, anything else through its clickable parent. */
    private fun tap(activity: Activity, text: String) {
        var view: View = shownText(activity.window.decorView, text) ?: error("no \"$text\" on screen")
        while (true) {
            val parent = view.parent as? View
            // A list row is passed to its list's item-click handling with its position, not
            // clicked directly.
            if (parent is ListView) { parent.performItemClick(view, parent.getPositionForView(view), 0); break }
            if (view.hasOnClickListeners()) { view.performClick(); break }
            // Walks up one parent per round until it finds a list or a view with a click listener,
            // and fails at the top of the tree.
            view = parent ?: error("\"$text\" takes no tap")
        }
        // Idling the main looper runs the fragment transactions that the click posted, so callers
        // see the new screen.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun openHelp(): Pair<FragmentActivity, HelpNavigationFragment> {
        val activity = launch()
        // A fresh install asks for data-collection consent first.
        activity.supportFragmentManager.fragments.filterIsInstance<DataCollectionDialogFragment>().single()
            .requireView().findViewById<View>(R.id.privacyYes).performClick()
        // The help button is clicked only after consent, with the dialog gone.
        activity.findViewById<View>(R.id.help).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val help = activity.supportFragmentManager.fragments.filterIsInstance<HelpNavigationFragment>().single()
        return activity to help
    }

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    fun `start leaves no uncaught exception on a background thread`() {
        // Exceptions arrive from background threads, so the list is synchronized.
        val uncaught = Collections.synchronizedList(mutableListOf<Throwable>())
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught += e }
        try {
            launch()
            // The App's start work on AsyncTask's serial executor (the security provider) ends first.
            val done = CountDownLatch(1)
            // The serial executor runs tasks in submission order, so this countdown runs only
            // after the start tasks already queued there.
            AsyncTask.SERIAL_EXECUTOR.execute { done.countDown() }
            // A timeout is not reported here; the test then goes on to the check.
            done.await(10, TimeUnit.SECONDS)
            // The extra half second lets threads that are still ending report their exceptions
            // before the list is compared.
            Thread.sleep(500)
            assertEquals(emptyList<Throwable>(), uncaught.toList())
        } finally {
            // Clears the global handler so that it does not catch exceptions in later tests.
            Thread.setDefaultUncaughtExceptionHandler(null)
        }
    }

    @Test
    fun `back leaves a help page then help`() {
        val (activity, help) = openHelp()
        tap(activity, activity.getString(R.string.help_privacy))
        assertTrue(help.childFragmentManager.findFragmentById(R.id.containerView) is HelpPrivacyFragment)
        // The first back press pops only the privacy page inside the help container, and the
        // second leaves help altogether.
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(help.childFragmentManager.findFragmentById(R.id.containerView) is HelpFragment)
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.none { it is HelpNavigationFragment })
    }

    @Test
    fun `how-to and support open a speaker's page at its address`() {
        val (activity, help) = openHelp()
        // Each menu round opens the menu, picks the speaker and records the URL the web view last
        // loaded.
        val loaded = listOf(R.string.help_how_to, R.string.help_support).map { menu ->
            tap(activity, activity.getString(menu))
            tap(activity, activity.getString(R.string.speaker_name_puccini))
            val page = help.childFragmentManager.findFragmentById(R.id.containerView) as HelpWebViewFragment
            shadowOf(page.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl.also {
                // Two back presses undo the two taps, so the next round starts again from the help
                // menu.
                repeat(2) { activity.onBackPressed(); shadowOf(Looper.getMainLooper()).idle() }
            }
        }
        assertEquals(listOf("https://help.example/articles/how-to-epicboom", "https://help.example/articles/faq-epicboom"), loaded)
    }

    @Test
    fun `acknowledgements list the shipped libraries`() {
        val (activity, help) = openHelp()
        tap(activity, activity.getString(R.string.help_acknowledgement))
        val list = help.childFragmentManager.findFragmentById(R.id.containerView)!!.requireView().findViewById<ListView>(R.id.helpMenuItems)
        // Collects every row's text in adapter order.
        val shown = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
        val shipped = JSONArray(activity.assets.open("acknowledgement/libraries.json").reader().readText())
        // Compares the project names, upper-cased and in file order, so a missing, extra or
        // reordered row fails the test.
        assertEquals((0 until shipped.length()).map { shipped.getJSONObject(it).getString("project").uppercase() }, shown)
    }

    /** One touch frame of fingers given as pointer id to x, all on one line. */
    private fun touch(view: View, action: Int, vararg fingers: Pair<Int, Float>) {
        // Pointer ids come from the pairs in the order given, so a pointer's index is its place in
        // the argument list.
        val properties = fingers.map { MotionEvent.PointerProperties().apply { id = it.first; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = fingers.map { MotionEvent.PointerCoords().apply { x = it.second; y = 200f; pressure = 1f; size = 1f } }
        val time = SystemClock.uptimeMillis()
        // The pointer count is fingers.size; the masked action carries the pointer index, and the
        // remaining arguments leave meta, button, device and edge flags at zero with a precision
        // of 1.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, fingers.size, properties.toTypedArray(), coords.toTypedArray(),
            0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0))
    }

    @Test
    fun `after a pinch-zoom of the EULA, the finger left on it pans the pages by its own move`() {
        val (activity, help) = openHelp()
        tap(activity, activity.getString(R.string.help_eula))
        val pages = shownViews(help.childFragmentManager.findFragmentById(R.id.containerView)!!.requireView()).filterIsInstance<PdfRecyclerView>().single()
        // The first round lifts finger 1 and keeps finger 0, and the second does the reverse.
        val panned = (1 downTo 0).map { lifted ->
            touch(pages, MotionEvent.ACTION_DOWN, 0 to 110f)
            // Finger 1 goes down at index 1 while finger 0 stays at 110.
            touch(pages, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0 to 110f, 1 to 210f)
            // The fingers spread from 110/260 to 60/260 and then to 10/310, so the gap between
            // them grows from 150 to 300.
            listOf(60f, 10f).forEach { x -> touch(pages, MotionEvent.ACTION_MOVE, 0 to x, 1 to 320f - x) }
            touch(pages, MotionEvent.ACTION_POINTER_UP or (lifted shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0 to 10f, 1 to 310f)
            val left = 1 - lifted
            // The remaining finger is at 10 if it is finger 0, or at 320 - 10 = 310 if it is
            // finger 1.
            val x = if (left == 0) 10f else 310f
            val before = pages.mTouchX
            // The remaining finger is now the only pointer, at index 0 whatever its id, and it
            // moves 10 to the left.
            touch(pages, MotionEvent.ACTION_MOVE, left to x - 10f)
            touch(pages, MotionEvent.ACTION_UP, left to x - 10f)
            pages.mTouchX - before
        }
        // Each round moves the remaining finger from x to x - 10, so mTouchX must change by -10 in
        // both rounds.
        assertEquals(listOf(-10f, -10f), panned)
    }
}
