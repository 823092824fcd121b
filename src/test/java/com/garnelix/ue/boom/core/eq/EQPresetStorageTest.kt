package com.garnelix.ue.boom.core.eq

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garnelix.ue.centurion.eq.EQProfile
import com.garnelix.ue.centurion.eq.EQSetting
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EQPresetStorageTest {
    private val prefs = ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences("eq_test", Context.MODE_PRIVATE)

    @Test
    fun `old custom presets move to the new key without flat ones`() {
        val gson = Gson()
        val flat = EQPreset("Flat", EQProfile())
        val loud = EQPreset("Loud", EQProfile(bass = 40, treble = -20))
        prefs.edit().putString("mendocinocr_custom_eq_presets", gson.toJson(listOf(flat, loud))).commit()

        val storage = EQPresetStorage(prefs, gson)

        assertEquals(listOf(loud), storage.oneCustomSupportedPresets)
        assertEquals(listOf(loud), EQPresetStorage(prefs, gson).oneCustomSupportedPresets)
    }

    @Test
    fun `providers keep only supported modes and fall back to the first`() {
        val provider = ChopinEQProfileProvider(listOf(EQSetting.BASS_BOOST, EQSetting.CUSTOM))

        assertEquals(listOf(EQSetting.BASS_BOOST, EQSetting.CUSTOM), provider.eqProfiles.map { it.setting })
        assertEquals(EQSetting.BASS_BOOST, provider.getProfile(EQSetting.DEEP_RELAX).setting)
        assertEquals(EQSetting.OUTDOOR, provider.getProfile(EQSetting.OUTDOOR).setting)
    }
}
