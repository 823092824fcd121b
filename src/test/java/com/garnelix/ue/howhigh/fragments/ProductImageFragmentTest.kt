package com.garnelix.ue.howhigh.fragments

import com.garnelix.ue.howhigh.showAlone
import com.garnelix.ue.howhigh.contract.IProductImagePresenter
import com.garnelix.ue.howhigh.presenters.ProductImagePresenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProductImageFragmentTest {

    @Before
    fun setUp() {
        startKoin { modules(listOf(module { factory<IProductImagePresenter> { ProductImagePresenter() } })) }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun `opens on the tapped picture and back closes the screen`() {
        val fragment = showAlone(ProductImageFragment.newInstance(listOf("first", "second", "third"), 2))

        assertEquals(3, fragment.binding.viewPager.adapter?.itemCount)
        assertEquals(2, fragment.binding.viewPager.currentItem)

        fragment.binding.icBack.performClick()
        assertTrue(fragment.requireActivity().isFinishing)
    }
}
