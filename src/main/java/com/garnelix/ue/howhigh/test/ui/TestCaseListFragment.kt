/*
 * Lists two test cases, power off and OTA, turns their checkboxes into add and remove calls on the
 * presenter, and starts a run through it. Settings come from the hosting TestCaseActivity's map,
 * keyed by test case id, with built-in defaults when no entry is stored. When the presenter
 * reports that a test case has started, the fragment points viewHolder at that case's progress
 * row. Later progress, completion and failure callbacks write into whatever row viewHolder holds,
 * so setCurrentTestCase must come first. Every view update is posted through runOnUiThread, so
 * these callbacks may arrive from any thread.
 */
package com.garnelix.ue.howhigh.test.ui

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.databinding.TestcaseListBinding
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import timber.log.Timber

/**
 * These values must match the ids the presenter reports, because setCurrentTestCase switches on
 * them to pick a row.
 */
private const val POWER_OFF_TEST_CASE_ID = 1
private const val OTA_TEST_CASE_ID = 2

class TestCaseListFragment : HowHighFragment<ITestCasePresenter, TestcaseListBinding>(),
    ITestCaseView {


    /**
     * Holds the three views of one test case's row, so the callbacks can update whichever row is
     * active.
     */
    data class ProgressView(
        val progressBar: ProgressBar,
        val countTextView: TextView,
        val currentProgress: TextView
    )

    /**
     * This is set only in setCurrentTestCase, so a progress callback that comes earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewHolder : ProgressView

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> TestcaseListBinding =
        TestcaseListBinding::inflate

    companion object {
        @JvmStatic
        fun newInstance() = TestCaseListFragment()
    }

    /**
     * The presenter is created along with the fragment, with this fragment as its view.
     */
    override var presenter: ITestCasePresenter? =
        TestCasePresenter(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.i("onCreateView called")
        // The cast and the !! require a TestCaseActivity host, or this line throws. The listeners
        // below capture this settings reference.
        val activity = activity as TestCaseActivity?
        val settings = activity!!.settings

        // Checking passes the checkbox's view id and its settings to the presenter, and unchecking
        // removes by the same view id. The presenter maps that view id back to a test case id.
        binding.powerOff.setOnCheckedChangeListener { checkBox, value ->
            if (value) {
                // use the stored settings for this test case, or the defaults if none are stored
                val testCaseSettings: TestCaseSettings =
                    if (settings.containsKey(POWER_OFF_TEST_CASE_ID)) {
                        settings[POWER_OFF_TEST_CASE_ID] as TestCaseSettings
                    } else {
                        // These are the defaults when nothing is stored: interval 5 and 10
                        // repetitions.
                        val powerOff = TestCaseSettings()
                        powerOff.testCaseId = POWER_OFF_TEST_CASE_ID
                        powerOff.intervalBetweenTest = 5
                        powerOff.numberOfTimes = 10
                        powerOff
                    }
                presenter?.addTestCase(checkBox.id, testCaseSettings)
            } else {
                presenter?.removeTestCase(checkBox.id)
            }
        }

        binding.ota.setOnCheckedChangeListener { button, value ->
            if (value) {
                // This branch keeps the map's nullable value type, hence the !! below. The
                // defaults are interval 60 and 3 repetitions.
                val testCaseSettings = if (settings.containsKey(OTA_TEST_CASE_ID)) {
                    settings[OTA_TEST_CASE_ID]
                } else {
                    val ota = TestCaseSettings()
                    ota.testCaseId = OTA_TEST_CASE_ID
                    ota.intervalBetweenTest = 60
                    ota.numberOfTimes = 3
                    ota
                }
                // If the map holds the key with a null value, the !! throws here.
                presenter?.addTestCase(button.id, testCaseSettings!!)
            } else {
                presenter?.removeTestCase(button.id)
            }
        }

        // Opens the settings screen for this test case id and passes the clicked view.
        binding.settingsPower.setOnClickListener {
            (this@TestCaseListFragment.activity as TestCaseActivity).showSettings(
                POWER_OFF_TEST_CASE_ID,
                this
            )
        }

        binding.settingsOta.setOnClickListener {
            (this@TestCaseListFragment.activity as TestCaseActivity).showSettings(OTA_TEST_CASE_ID, this)
        }

        binding.runTests.setOnClickListener {
            // The runner receives the application context rather than the activity.
            presenter?.runTests(requireActivity().applicationContext)
        }
    }

    /**
     * Moves the active row's bar and current-number text to the reported count.
     */
    override fun updateTestCaseProgress(currentProgress: Int) {
        activity?.runOnUiThread {
            Timber.i("update progress: ${Thread.currentThread().name}")
            viewHolder.progressBar.progress = currentProgress
            viewHolder.currentProgress.text = "$currentProgress"
        }
    }

    /**
     * Progress is reset to 0 before max changes, and the current text is cleared. For example, max
     * 10 shows "10" next to an empty current number.
     */
    override fun setMaxProgress(maxProgress: Int) {
        activity?.runOnUiThread {
            Timber.i("set max progress: ${Thread.currentThread().name}")
            viewHolder.progressBar.progress = 0
            viewHolder.progressBar.max = maxProgress
            viewHolder.countTextView.text = "$maxProgress"
            viewHolder.currentProgress.text = ""
        }
    }

    /**
     * Turns the active row red, and the count text replaces the max, e.g. "failed after 4".
     */
    override fun testCaseFailed(count: Int) {
        activity?.runOnUiThread {
            Timber.i("testcase failed: ${Thread.currentThread().name}")

            // change the color of the text and progress bar to indicate a failure
            setColor(false)
            viewHolder.countTextView.text = "failed after $count"
        }
    }

    /**
     * Nested runOnUiThread calls run immediately when already on the UI thread, so the row switch,
     * visibility, max and color updates all finish in this block. An unknown id leaves viewHolder
     * unchanged, so later callbacks still go to the previous row, or throw if none was set yet.
     */
    override fun setCurrentTestCase(testCaseId: Int, maxCount: Int) {
        activity?.runOnUiThread {
            when (testCaseId) {
                POWER_OFF_TEST_CASE_ID -> {
                    Timber.i("testcase started: ${Thread.currentThread().name}")
                    viewHolder = ProgressView(
                        binding.progressPower,
                        binding.powerTestcaseNumber,
                        binding.powerCurrentNumber
                    )
                    showProgress(true)
                    setMaxProgress(maxCount)

                    // change the color of the text and progress bar to indicate a success
                    setColor(true)
                }
                OTA_TEST_CASE_ID -> {
                    viewHolder = ProgressView(
                        binding.progressOta,
                        binding.otaTestcaseNumber,
                        binding.otaCurrentNumber
                    )

                    setMaxProgress(maxCount)
                    showProgress(true)

                    // change the color of the text and progress bar to indicate a success
                    setColor(true)
                }
                else -> {
                    // do nothing
                }
            }
        }
    }

    /**
     * INVISIBLE keeps each view's layout space, so the rows do not shift when progress appears.
     */
    private fun showProgress(show: Boolean) {
       activity?.runOnUiThread {
           if (show) {
               Timber.i("show controls: ${Thread.currentThread().name}")
               viewHolder.progressBar.visibility = View.VISIBLE
               viewHolder.countTextView.visibility = View.VISIBLE
               viewHolder.currentProgress.visibility = View.VISIBLE
           } else {
               viewHolder.progressBar.visibility = View.INVISIBLE
               viewHolder.countTextView.visibility = View.INVISIBLE
               viewHolder.currentProgress.visibility = View.INVISIBLE
           }
       }
    }

    /**
     * Success uses hint_color and failure uses red_deep_carmine_pink for the primary tint, the
     * secondary tint and the count text. Nothing changes if the fragment has no context.
     */
    private fun setColor(success: Boolean) {
        activity?.runOnUiThread {
            context?.let {
                if (success) {
                    Timber.i("set colors: ${Thread.currentThread().name}")
                    viewHolder.progressBar.progressTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(it, R.color.hint_color))
                    viewHolder.progressBar.secondaryProgressTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(it, R.color.hint_color))
                    viewHolder.countTextView
                        .setTextColor(ContextCompat.getColor(it, R.color.hint_color))
                } else {
                    viewHolder.progressBar.progressTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(it, R.color.red_deep_carmine_pink))
                    viewHolder.progressBar.secondaryProgressTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(it, R.color.red_deep_carmine_pink))
                    viewHolder.countTextView
                        .setTextColor(ContextCompat.getColor(it, R.color.red_deep_carmine_pink))
                }
            }
        }
    }

    /**
     * Sets the final count without changing colors or visibility, so the finished row stays shown.
     */
    override fun testCaseCompleted(count: Int) {
        activity?.runOnUiThread {
            viewHolder.progressBar.progress = count
            viewHolder.currentProgress.text = "$count"
        }
    }

    /**
     * These lifecycle overrides only log and then defer to the base class.
     */
    override fun onPause() {
        Timber.i("onPause")
        super.onPause()
    }

    override fun onResume() {
        Timber.i("onResume")
        super.onResume()
    }

    override fun onStop() {
        Timber.i("onStop")
        super.onStop()
    }

    override fun onDestroyView() {
        Timber.i("onDetach View")
        super.onDestroyView()
    }
}
