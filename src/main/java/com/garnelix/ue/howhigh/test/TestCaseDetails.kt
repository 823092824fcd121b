/*
 * Pairs a test case id with the settings chosen for it.
 */
package com.garnelix.ue.howhigh.test

import com.garnelix.ue.howhigh.test.ui.TestCaseSettings

data class TestCaseDetails(val testCaseId: Int, val setting: TestCaseSettings)
