/*
 * Adapts a function to an RxJava Predicate by casting the function's result to Boolean.
 */
package com.garnelix.ue.centurion.cpp.ota

import io.reactivex.functions.Predicate

class StrettoPredicateAdapter(private val function: (Any) -> Any) : Predicate<Any> {
    override fun test(t: Any): Boolean = function(t) as Boolean
}
