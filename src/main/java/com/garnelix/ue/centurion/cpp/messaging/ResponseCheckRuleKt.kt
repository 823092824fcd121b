/*
 * Short builder for a ResponseCheckRule on the given feature and function.
 */
@file:JvmName("ResponseCheckRuleKt")

package com.garnelix.ue.centurion.cpp.messaging

fun expect(feature: Int, function: Int) = ResponseCheckRule(feature, function)
