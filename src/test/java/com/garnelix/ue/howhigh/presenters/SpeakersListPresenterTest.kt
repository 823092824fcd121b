/*
 * Builds a real SpeakersListPresenter under Robolectric over a DeviceChronicler kept in
 * SharedPreferences, with two registered speakers, one of them the scripted link given to
 * activeSpeaker. The view records the names of the methods called on it, and the last assertion
 * compares that list. Order matters: the other speaker is made active before both deletions, so
 * removing it shows "active" passing on.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.centurion.ScriptedLink

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.centurion.activeDeviceAddress
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.chronicler.DeviceStorage
import com.garnelix.ue.boom.core.country.CountryApi
import com.garnelix.ue.boom.core.country.CountryService
import com.garnelix.ue.centurion.ble.BLEDiscoverer
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.spp.BTManager
import com.garnelix.ue.centurion.spp.SPPDiscoverer
import com.garnelix.ue.howhigh.contract.ISpeakersListView
import com.garnelix.ue.howhigh.manager.ActiveAudioDeviceManager
import com.garnelix.ue.howhigh.manager.NetworkManager
import com.garnelix.ue.howhigh.ota.OTAFirmwareRepository
import com.garnelix.ue.howhigh.ota.OTAInfoRepository
import com.garnelix.ue.howhigh.ota.OTAManager
import com.google.gson.Gson
import com.polidea.rxandroidble2.RxBleClient
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The speaker list's removal rules (listing and switching run from the start in
 * SpeakerConnectionJobsTest): a connected speaker can't be removed, and removing the active one
 * hands "active" to the next.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SpeakersListPresenterTest : ActiveSpeakerTest() {

    @Test
    fun `switches and removes speakers`() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // This one preferences file backs the chronicler's storage and both UserPrefs, so all of
        // them share the same stored data.
        val prefs = context.getSharedPreferences("speakers_list_test", Context.MODE_PRIVATE)
        val chronicler = DeviceChronicler(DeviceStorage(prefs, Gson()))
        // Its script returns null for every request; its address is the speaker the presenter must
        // treat as connected.
        val connected = ScriptedLink { null }
        chronicler.registerDevice(connected.address, DeviceType.Kora)
        chronicler.registerDevice(OTHER, DeviceType.Titus)
        val manager = activeSpeaker(connected, ::legacySpeaker)
        val spp = SPPDiscoverer(BTManager(context, null))
        // The CountryApi given here uses Single.never, which neither emits nor fails, so the
        // country lookup stays pending for the whole test.
        val presenter = SpeakersListPresenter(
            manager, BLEDiscoverer(RxBleClient.create(context)), chronicler,
            OTAManager(manager, OTAInfoRepository(offlineWebService()), OTAFirmwareRepository(context), deviceInfoProvider(), UserPrefs(prefs)),
            CountryService(object : CountryApi { override fun getUserCountry() = Single.never<String>() }),
            ActiveAudioDeviceManager(context, spp), UserPrefs(prefs), NetworkManager(context), spp)
        val calls = mutableListOf<String>()
        presenter.onAttach(recordingView<ISpeakersListView>(calls))

        // false sorts before true, so the connected speaker comes first whatever order getInitList
        // returns; destructuring throws if fewer than two entries come back.
        val (first, other) = presenter.getInitList().sortedBy { it.address != connected.address }
        assertEquals(listOf(connected.address, OTHER), listOf(first.address, other.address))
        manager.activeDeviceAddress = OTHER

        presenter.onSpeakerDeleted(first)
        presenter.onSpeakerDeleted(other)
        // The request above only recorded the confirmation dialog; the record must be gone after
        // this confirmation.
        presenter.onSpeakerDeletedConfirmed(other)
        assertEquals(null, chronicler.getRecord(OTHER))
        assertEquals(connected.address, manager.activeDeviceAddress)
        assertEquals(listOf("showDeleteNotAllowedDialog", "showDeleteConfirmationDialog"), calls)
    }

    private companion object {
        /**
         * This speaker has no link in the test, unlike the connected one, so deleting it leads to
         * the confirmation dialog.
         */
        const val OTHER = "AA:BB:CC:DD:EE:50"
    }
}
