/*
 * Listener that receives a test and one of three status codes, 1 to 3.
 */
package com.garnelix.ue.howhigh.test;

public interface ITestStatus {
	public static int TEST_START = 1;
	public static int TEST_COMPLETED = 2;
	public static int TEST_FAILED = 3;
	void testStatusChanged(int status, ITestCase test);
}
