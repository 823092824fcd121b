/*
 * Base for test cases: keeps an optional status listener and an id, and turns start, completion
 * and failure into status codes for that listener.
 */
package com.garnelix.ue.howhigh.test;

public abstract class TestCase implements ITestCase {
	protected ITestStatus testStatusListener;
	protected int testCaseId;

	@Override
	public void setTestStatusListener(ITestStatus testStatusListener) {
		this.testStatusListener = testStatusListener;
	}

	protected void onTestStarted() {
		// With no listener set, status reports are dropped.
		if (testStatusListener != null) {
			testStatusListener.testStatusChanged(ITestStatus.TEST_START, this);
		}
	}

	protected void onTestCompleted() {
		if (testStatusListener != null) {
			testStatusListener.testStatusChanged(ITestStatus.TEST_COMPLETED, this);
		}
	}

	protected void onTestFailed() {
		if (testStatusListener != null) {
			testStatusListener.testStatusChanged(ITestStatus.TEST_FAILED, this);
		}
	}

	@Override
	public void setId(int id) {
		testCaseId = id;
	}

	@Override
	public int getId() {
		return testCaseId;
	}

	protected void assertCondition(boolean condition) {
		// Reports failure but does not stop the caller, which must return on its own.
		if (!condition) {
			onTestFailed();
		}
	}

	@Override
	public String getName() {
		// The class's simple name, for example OTATest.
		return getClass().getSimpleName();
	}
}
