package com.garnelix.ue.boom.core.shopify

import com.garnelix.ue.boom.core.shopify.utils.toProduct
import com.google.gson.JsonParser
import com.shopify.buy3.Storefront
import org.junit.Assert.assertEquals
import org.junit.Test

// Product pages: when each variant has its own image, a variant shows its share of the product's
// images from its own image on; when variants share an image, each shows them all.
class ConvectorExtensionsTest {

    private fun product(variantImages: List<String>): Storefront.QueryRoot {
        val images = (1..4).joinToString(",") { """{"node":{"id":"img$it","url":"u$it"}}""" }
        val variants = variantImages.mapIndexed { i, img ->
            """{"node":{"id":"v$i","title":"V$i","image":{"id":"$img","url":"x"},"selectedOptions":[]}}"""
        }.joinToString(",")
        return Storefront.QueryRoot(JsonParser.parseString(
            """{"product":{"id":"p","title":"Speaker","images":{"edges":[$images]},"variants":{"edges":[$variants]}}}"""
        ).asJsonObject)
    }

    @Test
    fun `variants get their share of images`() {
        val own = product(listOf("img1", "img3")).toProduct()
        assertEquals(listOf("img1", "img2"), own.variants[0].images.map { it.id })
        assertEquals(listOf("img3", "img4"), own.variants[1].images.map { it.id })

        val shared = product(listOf("img1", "img1")).toProduct()
        assertEquals(listOf("img1", "img2", "img3", "img4"), shared.variants[1].images.map { it.id })
    }
}
