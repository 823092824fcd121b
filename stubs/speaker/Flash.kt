// Stand-in for the speaker's flash and its loaders: firmware images and language packs (class Flash says how).
package speaker

import com.garnelix.ue.centurion.cpp.devicedata.UpgradeStatus
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.ota.StrettoCommand
import com.garnelix.ue.centurion.cpp.ota.StrettoError
import com.garnelix.ue.centurion.cpp.ota.StrettoResumePoint
import com.garnelix.ue.centurion.legacy.spp.ota.OTACommand
import com.garnelix.ue.centurion.legacy.spp.ota.OTAState
import java.io.ByteArrayOutputStream

/**
 * Stands in for the speaker's flash and its loaders, the upgrade side of [Speaker]: an image sent
 * by the app is written, validated, and the speaker restarts into it, reporting the version it
 * carries; an image larger than [size] is refused.
 * - legacy: while [otaMode] (from SetOTAState START) the link carries the OTA conductor's frames
 *   `cmd, length (LE16), payload`, each answered `cmd, status, 0`: ERASE_SQIF starts a partition,
 *   WRITE_SQIF appends, VALIDATE_SQIF keeps it, OTA_CANCEL (unanswered) leaves OTA mode, RUN_DFU
 *   restarts into the partition; the new version is the last `x.y.z` written in the image.
 * - CPP: StrettoUpgrade's UPGRADE_COMMAND opens or closes the session (a status event), and
 *   UPGRADE_DATA carries the upgrade messages `cmd, length (BE16), payload`, answered by data
 *   events: sync gives the resume point, the image is asked for block by block, validation, reboot
 *   (the upgrade id becomes the firmware version), commit and complete; abort starts over.
 */
class Flash(private val speaker: Speaker) {
    /** Bytes a partition holds. */
    var size = 1 shl 20

    /** Images kept by partition (legacy) or the upgrade id (CPP). */
    val partitions = mutableMapOf<Int, ByteArray>()

    @Volatile var otaMode = false

    private val image = ByteArrayOutputStream()
    private var partition = 0
    private var session = false
    private var blockSize = 0
    private var upgradeId = 0
    private var resumePoint = StrettoResumePoint.UPGRADE_RESUME_POINT_START

    /** The speaker starts anew: no OTA mode, no open upgrade session. */
    fun restarted() {
        otaMode = false
        session = false
    }

    // Legacy: the OTA conductor's frames

    fun onLegacy(frame: ByteArray): ByteArray? {
        val command = OTACommand.getByCode(frame[0].toInt() and 0xFF)
        val payload = frame.copyOfRange(3, frame.size)
        val status = when (command) {
            OTACommand.NOP -> OTAState.STATUS_CMD_COMPLETED_OK
            OTACommand.ERASE_SQIF -> OTAState.STATUS_CMD_COMPLETED_OK.also { partition = payload[0].toInt(); image.reset() }
            OTACommand.WRITE_SQIF -> if (image.size() + payload.size > size) OTAState.STATUS_CMD_FAILED
                else OTAState.STATUS_CMD_COMPLETED_OK.also { image.write(payload) }
            OTACommand.VALIDATE_SQIF -> OTAState.STATUS_CMD_COMPLETED_OK.also { partitions[partition] = image.toByteArray() }
            OTACommand.OTA_CANCEL -> return null.also { otaMode = false }
            OTACommand.RUN_DFU -> partitions[payload[0].toInt()]?.let { dfu ->
                Regex("(\\d+)\\.(\\d+)\\.(\\d+)").findAll(String(dfu)).lastOrNull()?.let { version ->
                    speaker.state["QueryFirmwareVersion"] = version.groupValues.drop(1).map { it.toInt().toByte() }.toByteArray()
                }
                Thread { Thread.sleep(200); speaker.restart() }.start()
                OTAState.STATUS_CMD_COMPLETED_OK
            } ?: OTAState.STATUS_CMD_FAILED
            else -> OTAState.STATUS_CMD_OTHER_ERROR
        }
        return byteArrayOf(frame[0], status.code.toByte(), 0)
    }

    // CPP: StrettoUpgrade; answers are the feature's events (id, payload)

    fun onCpp(function: String, payload: ByteArray): List<Pair<Int, ByteArray>> {
        val upgradeStatus = Features.StrettoUpgrade.Events.UPGRADE_STATUS_EVENT.id
        if (function == "UPGRADE_COMMAND") {
            val connect = payload[0].toInt() != 0
            val status = if (connect && session) UpgradeStatus.AlreadyConnected else UpgradeStatus.Success
            session = connect
            blockSize = payload.u16(1)
            return listOf(upgradeStatus to byteArrayOf(status.code.toByte()))
        }
        val data = payload.copyOfRange(3, payload.size)
        val answer: Pair<StrettoCommand, ByteArray>? = when (StrettoCommand.fromCode(payload[0].toInt() and 0xFF)) {
            StrettoCommand.UPGRADE_SYNC_REQ -> {
                val id = data.u16(0) shl 16 or data.u16(2)
                if (id != upgradeId) resumePoint = StrettoResumePoint.UPGRADE_RESUME_POINT_START
                upgradeId = id
                StrettoCommand.UPGRADE_SYNC_CFM to byteArrayOf(resumePoint.code.toByte()) + data.copyOfRange(0, 4) + 3
            }
            StrettoCommand.UPGRADE_START_REQ -> StrettoCommand.UPGRADE_START_CFM to byteArrayOf(0, speaker.state["BatterySOC.BATTERY_STATUS"]!![0])
            StrettoCommand.UPGRADE_START_DATA_REQ -> StrettoCommand.UPGRADE_START_DATA_REQ to byteArrayOf().also { image.reset() }
            StrettoCommand.UPGRADE_DATA -> {
                image.write(data, 1, data.size - 1)
                when {
                    image.size() > size -> StrettoCommand.UPGRADE_ERROR_IND to
                        byteArrayOf(0, StrettoError.UPGRADE_HOST_ERROR_PARTITION_SIZE_MISMATCH.code.toByte())
                    data[0].toInt() != 0 -> null.also { resumePoint = StrettoResumePoint.UPGRADE_RESUME_POINT_PRE_VALIDATE }
                    else -> StrettoCommand.UPGRADE_DATA_BYTES_REQ to byteArrayOf(0, 0, (blockSize shr 8).toByte(), blockSize.toByte()) +
                        image.size().let { byteArrayOf((it shr 24).toByte(), (it shr 16).toByte(), (it shr 8).toByte(), it.toByte()) }
                }
            }
            StrettoCommand.UPGRADE_IS_VALIDATION_DONE_REQ -> StrettoCommand.UPGRADE_TRANSFER_COMPLETE_IND to byteArrayOf().also {
                partitions[upgradeId] = image.toByteArray()
                resumePoint = StrettoResumePoint.UPGRADE_RESUME_POINT_PRE_REBOOT
            }
            StrettoCommand.UPGRADE_TRANSFER_COMPLETE_RES -> null.also {
                // the upgrade id is the version: major, minor, build (BE16)
                speaker.state["DeviceInfo.FIRMWARE_VERSION"] = byteArrayOf((upgradeId shr 24).toByte(), (upgradeId shr 16).toByte(), (upgradeId shr 8).toByte(), upgradeId.toByte())
                resumePoint = StrettoResumePoint.UPGRADE_RESUME_POINT_POST_REBOOT
                Thread { Thread.sleep(200); speaker.restart() }.start()
            }
            StrettoCommand.UPGRADE_PROCEED_TO_COMMIT -> StrettoCommand.UPGRADE_COMMIT_REQ to byteArrayOf()
            StrettoCommand.UPGRADE_COMMIT_CFM -> StrettoCommand.UPGRADE_COMPLETE_IND to byteArrayOf().also {
                resumePoint = StrettoResumePoint.UPGRADE_RESUME_POINT_START
            }
            StrettoCommand.UPGRADE_ABORT_REQ -> StrettoCommand.UPGRADE_ABORT_CFM to byteArrayOf().also {
                resumePoint = StrettoResumePoint.UPGRADE_RESUME_POINT_START
                image.reset()
            }
            else -> null
        }
        val upgradeData = Features.StrettoUpgrade.Events.UPGRADE_DATA_EVENT.id
        return listOfNotNull(answer?.let { (command, body) ->
            upgradeData to byteArrayOf(command.code.toByte(), (body.size shr 8).toByte(), body.size.toByte()) + body
        })
    }

    private fun ByteArray.u16(at: Int) = (this[at].toInt() and 0xFF shl 8) or (this[at + 1].toInt() and 0xFF)
}
