package com.garnelix.ue.centurion.cpp.devicedata.parcel

interface IResponseParcel<T> {

    /**
     * Implementations may return null when the bytes hold no value.
     */
    fun parce(bytes: ByteArray): T?
}
