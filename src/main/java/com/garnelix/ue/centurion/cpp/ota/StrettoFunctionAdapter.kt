/*
 * Adapts a Kotlin function to RxJava's Function and returns whatever the function returns.
 */
package com.garnelix.ue.centurion.cpp.ota

import io.reactivex.functions.Function

class StrettoFunctionAdapter(private val function: (Any) -> Any) : Function<Any, Any> {
    override fun apply(t: Any): Any = function(t)
}
