/*
 * Checks whether a device is ready for a Stretto firmware upgrade. When its sticky TWS-or-PartyUp
 * flag is set, it connects, syncs to read the resume point, aborts a post-commit session,
 * disconnects, and judges readiness from that point; otherwise the parent check decides.
 */
package com.garnelix.ue.centurion.cpp.ota

import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.cpp.device.ICPPDevice
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeSyncConfirmationMessage
import com.garnelix.ue.centurion.ota.OTAFirmware
import io.reactivex.Single
import io.reactivex.functions.Function

class MenCRStrettoInteractor : OTAStrettoInteractor {

    constructor(address: String, firmware: OTAFirmware, deviceManager: DeviceManager) : super(address, firmware, deviceManager)

    constructor(device: ICPPDevice, firmware: OTAFirmware, deviceManager: DeviceManager) : this(device.address, firmware, deviceManager)

    override fun isDeviceReadyForUpdate(): Single<Boolean> {
        // If no device is found, the parent check decides.
        getDevice()?.let { device ->
            return Single.defer {
                device.getStickyTWSOrPartyUpFlag().flatMap {
                    if (it) {
                        isDeviceReady(device)
                    } else {
                        super.isDeviceReadyForUpdate()
                    }
                }
            }
        }

        return super.isDeviceReadyForUpdate()
    }

    internal fun isDeviceReady(dev: ICPPDevice): Single<Boolean> {
        return connect(dev).andThen(
            Single.defer {
                strettoSync(dev, upgradeId).flatMap {
                    // Records the resume point in inherited state before any abort.
                    resumePoint = it.resumePoint

                    // A post-commit session is aborted but its message is still passed on, so the
                    // result is false.
                    if (it.resumePoint == StrettoResumePoint.UPGRADE_RESUME_POINT_POST_COMMIT) {
                        strettoAbort(dev).andThen(
                            Single.just(it)
                        )
                    } else {
                        Single.just(it)
                    }
                }
            }
        ).onErrorResumeNext(
            Function {
                // Any failure in connect, sync or abort becomes a START message, which counts as
                // ready.
                return@Function Single.just(
                    UpgradeSyncConfirmationMessage(StrettoResumePoint.UPGRADE_RESUME_POINT_START, 1)
                )
            }
        ).flatMap {
            // Disconnect runs on both the success and fallback paths.
            disconnect(dev).andThen(Single.just(it))
        }.map {
            return@map (it.resumePoint == StrettoResumePoint.UPGRADE_RESUME_POINT_PRE_REBOOT ||
                    it.resumePoint == StrettoResumePoint.UPGRADE_RESUME_POINT_POST_REBOOT || it.resumePoint == StrettoResumePoint.UPGRADE_RESUME_POINT_START)
        }
    }

    override fun checkOTAReady(): Single<Boolean> {
        // A missing device yields false rather than an error.
        return getDevice()?.getStickyTWSOrPartyUpFlag() ?: Single.just(false)
    }
}
