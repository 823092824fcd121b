/*
 * Reads an error report out of an ANError's JSON body and tests whether a 409 error offers a
 * terminate option.
 */
package com.garnelix.ue.boom.core.onetouch.amazon

import com.androidnetworking.error.ANError
import com.google.gson.Gson
import com.garnelix.ue.boom.core.onetouch.amazon.model.remote.AmazonResponse
import com.garnelix.ue.boom.core.onetouch.amazon.model.remote.GeneralErrorReport

internal val ANError.isDeviceConflict: Boolean get() =
    errorCode == 409 && extractErrorReport()?.options?.any { it.uri == "terminate/true/" } ?: false

fun ANError.extractErrorReport(): GeneralErrorReport? {
    return runCatching {
        val response = Gson().fromJson(errorBody, AmazonResponse::class.java)
        // The report is looked up by the response's result, and any parse or lookup failure
        // becomes null.
        response.generalErrorReports?.get(response.result)
    }.getOrNull()
}
