/*
 * Looks up a test case class by a bit-valued code, 1 or 2.
 */
package com.garnelix.ue.howhigh.test;

import java.util.HashMap;

public class TestCaseMap {
	public static final int POWER_OFF = 0b0001;
	public static final int OTA = 0b0010;
	private static HashMap<Integer, Class<? extends ITestCase>> testCaseMap = new HashMap<>();

	static {
		testCaseMap.put(POWER_OFF, PowerOnOffTest.class);
		testCaseMap.put(OTA, OTATest.class);
	}

	public static Class<? extends ITestCase> getTestCase(int testCase) {
		// Codes that are not in the map, such as 3, give null.
		return testCaseMap.get(testCase);
	}
}
