/*
 * Presenter for running test cases: each case is added or removed by id with its settings, and the
 * presenter also takes status callbacks.
 */
package com.garnelix.ue.howhigh.test.ui

import android.content.Context

import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface ITestCasePresenter : IPresenter, ITestCaseStatus {
    fun runTests(context: Context)
    fun addTestCase(id: Int, settings: TestCaseSettings)
    fun removeTestCase(id: Int)
}
