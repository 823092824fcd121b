/*
 * Turns the bytes of an image-data reply into an Int by handing them to ByteResponseParcel.
 * DownloadImageDataRequest installs it as its parser.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.parcel.ByteResponseParcel

/**
 * Parses the image-data download reply through ByteResponseParcel, which can return null.
 */
internal object DownloadImageDataParser : (ByteArray) -> Int? {
    override fun invoke(payload: ByteArray): Int? {
        return ByteResponseParcel.parcePayload(payload)
    }
}
