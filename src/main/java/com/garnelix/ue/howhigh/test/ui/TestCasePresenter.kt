/*
 * Keeps the ordered list of selected test cases, mapping checkbox view ids to test case ids. When
 * asked, it hands that list to the shared TestRunner, registered as the status listener. Each
 * runner status callback is forwarded to the attached view.
 */
package com.garnelix.ue.howhigh.test.ui

import android.content.Context
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.presenters.base.Presenter
import com.garnelix.ue.howhigh.test.TestCaseDetails
import com.garnelix.ue.howhigh.test.TestRunner
import timber.log.Timber

/**
 * These must match the fragment's ids, since the view switches on the id passed to
 * setCurrentTestCase.
 */
private const val POWER_OFF_TEST_CASE_ID = 1
private const val OTA_TEST_CASE_ID = 2

class TestCasePresenter(view: ITestCaseView) :
    Presenter<ITestCaseView>(), ITestCasePresenter, ITestCaseStatus {

    var testRunner: TestRunner? = null

    /**
     * Adding the same id twice makes two entries, and removeItem drops only the first.
     */
    var testCaseList: ArrayList<TestCaseDetails> = ArrayList()

    /**
     * Ids other than power_off and ota are ignored.
     */
    override fun addTestCase(id: Int, setting: TestCaseSettings) {
        when (id) {
            R.id.power_off -> {
                testCaseList.add(TestCaseDetails(POWER_OFF_TEST_CASE_ID, setting))
            }
            R.id.ota -> {
                testCaseList.add(TestCaseDetails(OTA_TEST_CASE_ID, setting))
            }

        }
    }

    override fun removeTestCase(id: Int) {
        when (id) {
            R.id.power_off -> {
                removeItem(POWER_OFF_TEST_CASE_ID)
            }
            R.id.ota -> {
                removeItem(OTA_TEST_CASE_ID)
            }

        }
    }

    /**
     * The break is needed because removing inside a for-each makes the next iteration throw
     * ConcurrentModificationException.
     */
    fun removeItem(id: Int) {
        for (details in testCaseList) {
            if (details.testCaseId == id) {
                testCaseList.remove(details)
                break
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Stops the runner, if one was started, when the view detaches.
        testRunner?.let { testRunner?.stop() }
    }


    override fun onStart() {
        super.onStart()
        Timber.d("Starting presenter")
    }

    override fun onStop() {
        super.onStop()
        Timber.d("Stopping presenter")
    }

    /**
     * The runner is fetched through getInstance on each run and receives the list object itself.
     */
    override fun runTests(context : Context) {
        testRunner = TestRunner.getInstance(context)
        testRunner?.runTests(testCaseList, this)
    }

    /**
     * Callbacks go through view, so they are dropped silently once no view is attached.
     */
    override fun onTestCaseStarted(id: Int, maxCount: Int) {
        view?.setCurrentTestCase(id, maxCount)
    }

    override fun onTestCaseCompleted(count: Int) {
        view?.testCaseCompleted(count)
    }

    override fun onTestCaseFailed(count: Int) {
        view?.testCaseFailed(count)
    }

    override fun onNext(count: Int) {
        view?.updateTestCaseProgress(count)
    }

}
