/*
 * RxJava mapper that strips a message down to its raw payload bytes.
 */
package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.messaging.IMessage

import io.reactivex.functions.Function

internal object PayloadFunction : Function<IMessage, ByteArray> {
    override fun apply(it: IMessage): ByteArray = it.payload
}
