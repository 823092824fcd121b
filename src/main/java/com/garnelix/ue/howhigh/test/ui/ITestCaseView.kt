/*
 * View that shows the current test case, its progress against a maximum, and completion or failure
 * counts.
 */
package com.garnelix.ue.howhigh.test.ui

import com.garnelix.ue.howhigh.view.base.IView

interface ITestCaseView : IView {
    fun setCurrentTestCase(testCaseId: Int, maxCount: Int)
    fun setMaxProgress(maxProgress: Int)
    fun updateTestCaseProgress(currentProgress: Int)
    fun testCaseCompleted(count: Int)
    fun testCaseFailed(count: Int)
}
