/*
 * Runs a queue of test cases one after another, repeating each one a set number of times with a
 * pause between runs. runTests builds TestCaseInfo entries by reflection and starts the first one.
 * Each test then reports back through testStatusChanged, which counts finished runs, either
 * resubmits the same test or moves to the next entry, and passes progress to the UI listener. The
 * current entry, the queue and the stop flag are shared state that runTests resets, and test
 * bodies run on a single executor thread.
 */
package com.garnelix.ue.howhigh.test;

import android.content.Context;

import com.garnelix.ue.howhigh.test.ui.ITestCaseStatus;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

public class TestRunner implements ITestStatus {
    private static final String TAG = "TestRunner";

    private ArrayList<TestCaseInfo> testsToRun = new ArrayList<>();
    private TestCaseInfo currentTestCaseInfo;
    private ITestCaseStatus statusListener;
    private boolean requestedStop;
    private ExecutorService executorThread;
    private static final int WARMUP_DELAY = 1000 * 5;
    private static TestRunner sTestRunner;

    private TestRunner(Context context) {
        executorThread = Executors.newSingleThreadExecutor();
    }

    /**
     * Creates the one shared runner lazily under a class lock; later calls get the same instance,
     * and their context argument is ignored.
     */
    public static TestRunner getInstance(Context context) {
        synchronized (TestRunner.class) {
            if (sTestRunner == null) {
                sTestRunner = new TestRunner(context);
            }
        }
        return sTestRunner;
    }


    public void runTests(ArrayList<TestCaseDetails> testCaseList, ITestCaseStatus statusListener) {
        Timber.i("test case list size: "+testCaseList.size());
        // Every call resets the stop flag, the listener and the queue, so an earlier stop or queue
        // does not carry into this run.
        requestedStop = false;
        this.statusListener = statusListener;
        currentTestCaseInfo = null;
        testsToRun.clear();
        createTestCases(testCaseList);
        Timber.i("completed test case creation size is : "+testsToRun.size());
        if (testsToRun.size() == 0) {
            Timber.i("no tests to run");
            return;
        }
        // The first test case is started here; each later entry starts when the previous one
        // completes.
        runTestCase(testsToRun.get(0));
    }

    /**
     * Does nothing once stop has been requested. Otherwise it makes the entry current and
     * registers this runner as the test's status listener before submitting, so reports from the
     * run reach testStatusChanged.
     */
    private void runTestCase(TestCaseInfo testCaseInfo) {
        if (requestedStop) {
            return;
        }
        Timber.i("start running testcase name: " + testCaseInfo.testCase.getName() + " current count: " + testCaseInfo.currentCount);
        currentTestCaseInfo = testCaseInfo;
        currentTestCaseInfo.testCase.setTestStatusListener(this);
        executorThread.submit(() -> {
            currentTestCaseInfo.testCase.run();
        });
    }


    /**
     * Builds entries in input order. Ids with no mapped class are skipped, and classes are created
     * through their public no-arg constructor. Reflection failures are printed and the entry is
     * dropped, so the queue can be shorter than the input.
     */
    private void createTestCases(ArrayList<TestCaseDetails> testCaseList) {
        for (TestCaseDetails testCaseDetails : testCaseList) {
            Class testCase = TestCaseMap.getTestCase(testCaseDetails.getTestCaseId());
            if (testCase != null) {
                try {
                    ITestCase instance = (ITestCase) testCase.getConstructor().newInstance();
                    instance.setId(testCaseDetails.getTestCaseId());
                    Timber.i("adding test case count :" + testCaseDetails.getSetting().numberOfTimes + " interval in seconds: " + testCaseDetails.getSetting().intervalBetweenTest);
                    testsToRun.add(new TestCaseInfo(testCaseDetails.getSetting().numberOfTimes
                            , testCaseDetails.getSetting().intervalBetweenTest
                            , instance));
                } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void testStatusChanged(int status, ITestCase target) {
        Timber.i(target.getName() + " testcase status changed to: " + status + "is target testcase and current testcase same? " + currentTestCaseInfo.testCase.equals(target));
        if (requestedStop) {
            return;
        }
        // 1 = started, 2 = completed, 3 = failed
        switch (status) {
            case 1:
                if (statusListener != null) {
                    // Only the first run of an entry announces the start, along with the total
                    // repeat count; later runs report progress through onNext.
                    if (currentTestCaseInfo.currentCount == 0) {
                        statusListener.onTestCaseStarted(target.getId(), currentTestCaseInfo.totalCount);
                    }
                }
                break;
            case 2:
                Timber.i("current count is "+currentTestCaseInfo.currentCount
                        +" total count is"+ currentTestCaseInfo.totalCount);
                currentTestCaseInfo.currentCount++;
                if (!currentTestCaseInfo.testCase.equals(target)) {
                    Timber.i("something wrong. running testcase is not equal to selected testcase");
                    return;
                }
                // Example: totalCount 3 and interval 2. The first two completions each sleep 2000
                // ms, call onNext with 1 and then 2, and resubmit the test. The third completion
                // reaches 3 here, stores the logs and moves on.
                if (currentTestCaseInfo.currentCount == currentTestCaseInfo.totalCount) {
                    LogReader.storeLogs(target.getName());
                    if (statusListener != null) {
                            statusListener.onTestCaseCompleted(currentTestCaseInfo.currentCount);
                    }
                    // indexOf matches by reference, since TestCaseInfo does not override equals;
                    // after the last entry finishes, nothing more is started.
                    int next = testsToRun.indexOf(currentTestCaseInfo) + 1;
                    if (next < testsToRun.size()) {
                        runTestCase(testsToRun.get(next));
                    }
                    return;
                }

                try {
                    // The pause runs on whichever thread delivered the report, before the next run
                    // is submitted.
                    Thread.sleep(currentTestCaseInfo.interval * 1000);
                } catch (InterruptedException e) {
                }

                if (statusListener != null) {
                    statusListener.onNext(currentTestCaseInfo.currentCount);
                }
                runTestCase(currentTestCaseInfo);
                break;
            // A failure stores logs but starts no further run or entry, so the queue ends at the
            // failed test.
            case 3:
                Timber.i("test failed");
                if (statusListener != null) {
                    statusListener.onTestCaseFailed(currentTestCaseInfo.currentCount);
                }
                LogReader.storeLogs(target.getName());
                break;
        }
    }

    /**
     * Only sets the flag: a test that is already running is not interrupted, but its later reports
     * are ignored and no further run is submitted.
     */
    public void stop() {
        Timber.i("test cases are requested to stop");
        requestedStop = true;
    }

    /**
     * Per-entry state: the requested repeat count, the runs finished so far (starting at 0) and
     * the pause in seconds between runs.
     */
    private static class TestCaseInfo {
        int totalCount;
        int currentCount;
        int interval; // seconds
        ITestCase testCase;

        public TestCaseInfo(int totalCount, int interval, ITestCase testCase) {
            this.totalCount = totalCount;
            this.testCase = testCase;
            this.interval = interval;
        }

    }
}
