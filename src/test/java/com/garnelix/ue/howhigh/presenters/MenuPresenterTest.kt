/*
 * Runs MenuPresenter with real alarm storage, a legacy-speaker device manager and an OTA manager
 * with no network, and records every call it makes on a proxy view. An alarm record is put into
 * the FIRE state before the presenter is created. Two settings events are posted after it starts.
 * The test asserts the order of screen calls, leaving out the is- and get- queries the presenter
 * makes of the view.
 */
package com.garnelix.ue.howhigh.presenters

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.alarm.AlarmRepository
import com.garnelix.ue.boom.core.alarm.AlarmStorage
import com.garnelix.ue.boom.core.alarm.model.AlarmState
import com.garnelix.ue.centurion.spp.BTManager
import com.garnelix.ue.howhigh.contract.IMenuView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.DisplayAlarmSettingsEvent
import com.garnelix.ue.howhigh.events.event.RenameDeviceEvent
import com.garnelix.ue.howhigh.ota.OTAFirmwareRepository
import com.garnelix.ue.howhigh.ota.OTAInfoRepository
import com.garnelix.ue.howhigh.ota.OTAManager
import com.garnelix.ue.howhigh.utils.PermissionUtility
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The settings hub: it opens on the speaker settings, opens the screen each settings event
 * asks for, and brings back the popup of an alarm that is ringing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MenuPresenterTest {

    @Test
    fun `opens the asked screens and the ringing alarm`() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val prefs = context.getSharedPreferences("menu_test", Context.MODE_PRIVATE)
        val alarms = AlarmRepository(AlarmStorage(prefs, Gson()))
        // The record is marked as ringing before onCreate and onStart, so it is already stored
        // when the presenter restores the alarm popup.
        alarms.getRecord("AA:BB:CC:DD:EE:40").alarmState = AlarmState.FIRE
        val manager = deviceManager(::legacySpeaker)
        // offlineWebService makes every OTA info request fail, so no update check reaches the
        // network during the test.
        val ota = OTAManager(manager, OTAInfoRepository(offlineWebService()), OTAFirmwareRepository(context), deviceInfoProvider(), UserPrefs(prefs))
        val presenter = MenuPresenter(manager, alarms, BTManager(context, null), ota, PermissionUtility(context))
        val calls = mutableListOf<String>()
        presenter.onAttach(recordingView<IMenuView>(calls))
        presenter.onCreate()
        presenter.onStart()
        AppEventBus.post(RenameDeviceEvent())
        AppEventBus.post(DisplayAlarmSettingsEvent())
        // Returns once the last expected screen call is recorded, so the assertion sees the effect
        // of both posted events.
        settle { "showAlarmSettings" in calls }
        // showSpeakerSettings appears twice before the alarm popup is restored; then each posted
        // event maps to one screen: the rename event to showSpeakerName, the alarm-settings event
        // to showAlarmSettings.
        assertEquals(
            listOf("showSpeakerSettings", "showSpeakerSettings", "restoreAlarmPopup", "showSpeakerName", "showAlarmSettings"),
            calls.filterNot { it.startsWith("is") || it.startsWith("get") }
        )
    }
}
