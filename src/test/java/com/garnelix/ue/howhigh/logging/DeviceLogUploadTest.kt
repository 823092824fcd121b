package com.garnelix.ue.howhigh.logging

import com.garnelix.ue.centurion.ScriptedLink
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.cpp.device.CPPDevice
import com.garnelix.ue.centurion.cpp.device.CPPMessage
import com.garnelix.ue.centurion.cpp.feature.Features.DeviceInfo
import com.garnelix.ue.centurion.cpp.feature.Features.LocalLog
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.howhigh.HostWebService
import com.garnelix.ue.howhigh.presenters.cppReply
import com.garnelix.ue.howhigh.presenters.cppSpeaker
import com.garnelix.ue.howhigh.presenters.hardwareInfo
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Job: a connected speaker's log, read chunk by chunk until an empty one, arrives at the web
// service under the speaker's product name and serial number.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeviceLogUploadTest {

    @Test
    fun theSpeakersLogArrivesUnderItsProductAndSerial() {
        val chunks = ArrayDeque(listOf("first chunk;", "second chunk", ""))
        val link = ScriptedLink(ConnectionType.BLE) { request ->
            // DeviceInfo at feature index 1, LocalLog at 2 (cppSpeaker's order)
            when (CPPMessage(request).run { feature to functionId }) {
                1 to DeviceInfo.Functions.GET_HARDWARE_INFO.id -> hardwareInfo(request, DeviceType.MendocinoPlus)
                1 to DeviceInfo.Functions.GET_SERIAL_NUMBER.id -> cppReply(request, 4, *"S123".map { it.code }.toIntArray())
                2 to LocalLog.Functions.GET_LOG.id -> cppReply(request, *chunks.removeFirst().map { it.code }.toIntArray())
                else -> cppReply(request)
            }
        }
        val web = HostWebService.service
        CPPLogFetcher(cppSpeaker(link, DeviceInfo, LocalLog) as CPPDevice, DeviceLogService(CPPLogService.init(web.url)))
            .fetch().blockingAwait()
        assertArrayEquals("first chunk;second chunk".toByteArray(), web.logs["ue boom 4/S123"])
    }
}
