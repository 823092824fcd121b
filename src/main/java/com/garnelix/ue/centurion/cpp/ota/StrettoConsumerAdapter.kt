/*
 * Wraps a Kotlin function as an RxJava Consumer and forwards each value to it unchanged.
 */
package com.garnelix.ue.centurion.cpp.ota

import io.reactivex.functions.Consumer

class StrettoConsumerAdapter(private val function: (Any?) -> Unit) : Consumer<Any?> {
    override fun accept(t: Any?) = function(t)
}
