/*
 * Hosts the test case screens. On creation it shows the list fragment. For a chosen test case it
 * puts a settings fragment on the back stack, then stores the settings that fragment reports,
 * keyed by id, before going back to the previous screen.
 */
package com.garnelix.ue.howhigh.test.ui

import android.os.Bundle
import android.view.LayoutInflater

import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.activities.base.BaseActivity
import com.garnelix.ue.howhigh.databinding.TestcasesBinding

class TestCaseActivity : BaseActivity<TestcasesBinding>(), ITestCaseSettingsChanged {
    /**
     * Keeps the latest settings reported for each test case id, and a repeat report for the same
     * id replaces the earlier one.
     */
    var settings = HashMap<Int, TestCaseSettings>()
    override val bindingInflater: (LayoutInflater) -> TestcasesBinding
        get() = TestcasesBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.testcases)
        showTestCases()
    }

    private fun showTestCases() {
        showFragment(TestCaseListFragment.newInstance(), binding.testcaseContainer.id, true)
    }

    fun showSettings(testCaseId: Int, view: ITestCaseView) {
        val fragment = TestCaseSettingsFragment.getInstance(testCaseId)
        // Registering this activity sends the fragment's result to changeTestSettings.
        fragment.registerListener(this)
        showFragmentBackStacked(fragment!!, binding.testcaseContainer.id, true)
    }

    override fun changeTestSettings(setting: TestCaseSettings) {
        settings[setting.testCaseId] = setting
        // Going back removes the settings fragment, so the list shows again.
        onBackPressed()
    }
}
