package com.garnelix.ue.howhigh.ota

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.ue.UEWebService
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.howhigh.HostDownloadManager
import com.garnelix.ue.howhigh.HostWebService
import com.garnelix.ue.howhigh.presenters.settle
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.util.concurrent.TimeUnit

// Job 18, the firmware update's web part: the check answers an update while the web service holds
// a newer firmware for the speaker's type, none for the same version, and the update's file
// downloads through the phone's DownloadManager.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [HostDownloadManager::class])
class FirmwareUpdateCheckTest {

    @Test
    fun olderFirmwareGetsTheNewestFileAndTheSameVersionNone() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val web = HostWebService.service
        val prefs = UserPrefs(context.getSharedPreferences("ota_test", Context.MODE_PRIVATE))
        val repository = OTAInfoRepository(UEWebService.init(web.url, context.cacheDir, false, prefs))

        val update = repository.getUpdateInstruction(DeviceType.MendocinoPlus, 0x1C, "1.4.2", "1").blockingGet()
        assertTrue(update.isUpdateAvailable)
        assertEquals("2.0.0", update.version)
        assertEquals("2.0.0", update.updateStepInfoList.single().firmwareVersion)
        assertEquals(web.url + "firmware/MendocinoPlus/2.0.0.bin", update.updateStepInfoList.single().firmwareDownloadURL)
        assertFalse(repository.getUpdateInstruction(DeviceType.MendocinoPlus, 0x1C, "2.0.0", "1").blockingGet().isUpdateAvailable)

        HostWebService.online()
        val download = OTAFirmwareRepository(context).getFirmware(update).toFuture()
        settle { download.isDone }
        assertArrayEquals(File("stubs/webservice/firmware/MendocinoPlus/2.0.0.bin").readBytes(), download.get(0, TimeUnit.SECONDS).openStream().readBytes())
    }
}
