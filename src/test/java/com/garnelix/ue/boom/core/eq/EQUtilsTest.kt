package com.garnelix.ue.boom.core.eq

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import com.garnelix.ue.boom.core.R
import com.garnelix.ue.centurion.eq.EQSetting
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EQUtilsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun `settings that share a label show the same name`() {
        val cramped = context.getString(R.string.eq_cramped_spaces)
        assertEquals(cramped, EQSetting.INTIMATE.getProfileName(context))
        assertEquals(cramped, EQSetting.REFLECTIVE_ROOM.getProfileName(context))
        assertEquals(context.getString(R.string.eq_out_loud), EQSetting.OUTDOOR.getProfileName(context))
    }
}
