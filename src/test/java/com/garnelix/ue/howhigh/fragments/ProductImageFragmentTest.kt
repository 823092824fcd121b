package com.garnelix.ue.howhigh.fragments

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.garnelix.ue.howhigh.R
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).create()
        val activity = controller.get()
        activity.setTheme(R.style.AppTheme)
        controller.start().resume()
        val fragment = ProductImageFragment.newInstance(listOf("first", "second", "third"), 2)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(3, fragment.binding.viewPager.adapter?.itemCount)
        assertEquals(2, fragment.binding.viewPager.currentItem)

        fragment.binding.icBack.performClick()
        assertTrue(activity.isFinishing)
    }
}
