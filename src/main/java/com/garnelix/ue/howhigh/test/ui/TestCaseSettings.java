/*
 * Plain holder for one test case's repeat count, interval and id.
 */
package com.garnelix.ue.howhigh.test.ui;

public class TestCaseSettings {
    public int numberOfTimes;
    public int intervalBetweenTest ; //in seconds
    public int testCaseId;
}
