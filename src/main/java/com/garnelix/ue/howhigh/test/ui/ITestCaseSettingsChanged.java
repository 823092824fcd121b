/*
 * Callback that receives the settings a user saved for one test case.
 */
package com.garnelix.ue.howhigh.test.ui;

interface ITestCaseSettingsChanged {
    void changeTestSettings(TestCaseSettings testCaseSettings);
}
