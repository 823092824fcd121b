package com.garnelix.ue.howhigh

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.garnelix.ue.howhigh.fragments.EqualizerRDFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/** The EQ, alarm and music jobs, run from the launcher against the speaker stand-in as a user runs them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [PhoneA2dp::class, PhoneBluetoothDevice::class])
class SpeakerEqAlarmMusicJobsTest {
    @After fun stopApp() = StartApp.stop()

    @Test
    fun `EQ page lists the speaker's modes, the next preset and Smart EQ reach the speaker`() {
        val speaker = HostSpeaker.setUp("cpp")
        val activity = controlsPage()
        tap(activity, R.id.action_eq)
        val eq = fragment<EqualizerRDFragment>(activity).requireView()
        val tabs = eq.findViewById<TabLayout>(R.id.tab_layout)
        // the speaker's modes STANDARD, BASS_BOOST and CUSTOM: no custom profile saved yet
        assertEquals(2, tabs.tabCount)
        tabs.getTabAt(1)!!.select()
        HostSpeaker.idle(1000)
        screenshot(activity, "eq-next")
        assertEquals(listOf(6, 50, 75, 0, -75, -75), speaker.state["EQSet.EQ"]!!.map { it.toInt() })
        assertTrue(activity.shows("Eq bass boost"))
        touchTap(eq.findViewById(R.id.toggleAdaptive))
        assertEquals(1, speaker.state["SmartEQ.SMART_EQ_STATE"]!![0].toInt())
        assertTrue(eq.findViewById<CompoundButton>(R.id.toggleAdaptive).isChecked)
    }

    private fun Activity.shows(text: String): Boolean {
        fun walk(v: View): Boolean = v.isShown && (v is TextView && v.text.toString() == text ||
            v is android.view.ViewGroup && (0 until v.childCount).any { walk(v.getChildAt(it)) })
        return walk(window.decorView)
    }

    private fun controlsPage(): Activity {
        val activity = HostSpeaker.launch()
        repeat(100) {
            if (activity.findViewById<TextView>(R.id.speakerNameText)?.isShown == true) return activity.also { HostSpeaker.idle(1000) }
            HostSpeaker.idle(100)
        }
        error("the controls page does not show the speaker")
    }

    private inline fun <reified T : Fragment> fragment(activity: Activity): T =
        fragments((activity as FragmentActivity).supportFragmentManager).filterIsInstance<T>().first()

    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private fun tap(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        HostSpeaker.idle(1500)
    }

    /** A finger's tap: down, up and the click that follows. */
    private fun touchTap(view: View) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        HostSpeaker.idle(1000)
    }

    private fun screenshot(activity: Activity, name: String) {
        StartApp.printScreen(activity)
        val root = activity.window.decorView
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        FileOutputStream(File("target/job-$name.png")).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
