/*
 * Callbacks that report a test case's start with its maximum count, its progress, its completion
 * and its failure.
 */
package com.garnelix.ue.howhigh.test.ui

interface ITestCaseStatus {
    fun onTestCaseStarted(id: Int, maxCount: Int)
    fun onNext(count: Int)
    fun onTestCaseCompleted(id: Int)
    fun onTestCaseFailed(count: Int)
}
