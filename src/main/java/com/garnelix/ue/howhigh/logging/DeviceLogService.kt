/*
 * Adapts raw log bytes to CPPLogService: the bytes become a form-data part whose field name and
 * filename are both "data", posted under the given product and serial path segments.
 */
package com.garnelix.ue.howhigh.logging

import io.reactivex.Single
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class DeviceLogService(private val logService: CPPLogService) {

    fun uploadLog(product: String, serialNumber: String, log: ByteArray) : Single<String> =
        log.toRequestBody("multipart/form-data".toMediaTypeOrNull())
            .let { requestBody ->
                logService.sendLog(
                    product,
                    serialNumber,
                    MultipartBody.Part.createFormData("data", "data", requestBody)
                )
            }
}
