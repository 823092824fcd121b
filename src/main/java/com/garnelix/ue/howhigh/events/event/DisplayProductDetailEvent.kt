/*
 * Requests a product detail screen by product, name and variant.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

class DisplayProductDetailEvent(
    val productId: String,
    val productName: String,
    val productVariantId: String
): AppEvent()
