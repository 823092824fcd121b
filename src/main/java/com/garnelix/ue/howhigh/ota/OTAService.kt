/*
 * Screens ask for work through the companion functions. These park the UpdateInstruction in a
 * shared map and start the service with an action and an address. onStartCommand takes the
 * instruction out and starts one Rx chain per address; each chain gets an interactor, prepares or
 * flashes, and turns its events into controller calls. When a chain ends or is cancelled its entry
 * leaves operations, and the service stops itself once none are left.
 */
package com.garnelix.ue.howhigh.ota

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.garnelix.ue.boom.core.ue.model.UpdateInstruction
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.ota.OTAInteractor
import com.garnelix.ue.centurion.ota.OTAProgressEvent
import com.garnelix.ue.centurion.ota.OTAProgressState
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.howhigh.utils.getOTAInteractor
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import org.koin.android.ext.android.inject
import timber.log.Timber

/**
 * Runs the long OTA steps of one speaker outside any screen: preparing the speaker and flashing
 * the firmware, reporting each step to the speaker's OTAController. One operation runs per
 * address; a cancel stops it and resets the speaker's OTA state.
 */
class OTAService : Service() {

    private val otaManager: OTAManager by inject()
    private val deviceManager: DeviceManager by inject()
    /**
     * Running chains by speaker address; an entry exists only while its chain is live.
     */
    private val operations = mutableMapOf<String, Disposable>()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val address = intent?.getStringExtra(ADDRESS_KEY) ?: return START_NOT_STICKY
        when (intent.action) {
            // A repeated start with no parked instruction does nothing, as remove finds none.
            ACTION_UPDATE -> pendingInstructions.remove(address)?.let { start(address, it, false) }
            ACTION_PREPARE -> pendingInstructions.remove(address)?.let { start(address, it, true) }
            ACTION_CANCEL -> cancel(address)
        }
        // The system does not recreate the service after killing it; the parked instructions live
        // only in memory.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        operations.values.forEach { it.dispose() }
        operations.clear()
        super.onDestroy()
    }

    private fun start(address: String, instruction: UpdateInstruction, prepareOnly: Boolean) {
        // Without a controller for the address there is nowhere to report progress, so nothing
        // starts.
        val controller = otaManager.getOTAController(address) ?: return
        // Only an SPP connection is used; otherwise the controller gets an uploading error.
        val device = deviceManager.connectedDevices
            .firstOrNull { it.address == address && it.connectionType == ConnectionType.SPP }
            ?: return controller.otaError(Exception("Device is not connected. Address: $address"), OTAErrorType.UploadingError)
        // Removed from the map before disposing, so the old chain's doFinally finds no entry and
        // does not stop the service.
        operations.remove(address)?.dispose()
        controller.setUpdateInstruction(instruction)

        // The interactor is stored on the controller, where getInteractor reuses it and cancel
        // reaches it.
        operations[address] = getInteractor(device, controller, instruction)
            .flatMapObservable { interactor ->
                controller.interactor = interactor
                if (prepareOnly) {
                    // Preparing ends with an extra Ready event once the device is prepared.
                    interactor.prepareDevice()
                        .concatWith(Observable.just(OTAProgressEvent(OTAProgressState.Ready)))
                } else {
                    // An error from checkXUPState ends the chain before any flashing starts.
                    controller.checkXUPState(device).andThen(interactor.doOTAUpdate())
                }
            }
            .applyBackgroundTaskSchedulers()
            .doFinally { onOperationFinished(address) }
            .subscribe({ event ->
                val error = event.error
                // Only an error event carrying a throwable counts as an error; every other event
                // updates progress.
                if (event.state == OTAProgressState.Error && error != null) {
                    controller.otaError(error, OTAErrorType.fromOTAState(controller.state))
                } else {
                    controller.updateOTAProgress(event.state.toOTAState(), event.progress)
                }
            }, {
                Timber.w(it, "OTA operation failed. Address: $address")
                controller.otaError(it, OTAErrorType.fromOTAState(controller.state))
            }, {
                if (!prepareOnly) {
                    // After a full update the speaker's settings are restored; a failure there is
                    // ignored.
                    controller.restoreSpeakerSettings().onErrorComplete().subscribe()
                }
            })
    }

    /**
     * The interactor found by the last sync is reused; without one the firmware is fetched first.
     */
    private fun getInteractor(device: Device, controller: OTAController, instruction: UpdateInstruction): Single<OTAInteractor> =
        controller.interactor?.let { Single.just(it) }
            ?: otaManager.getFirmware(device, instruction)
                .flatMap { device.getOTAInteractor(it, deviceManager) }

    private fun cancel(address: String) {
        operations.remove(address)?.let {
            it.dispose()
            // The OTA state is reset only when an operation was running; a failed reset is
            // ignored.
            otaManager.getOTAController(address)?.interactor?.resetOTAState()
                ?.onErrorComplete()
                ?.subscribe()
        }
        // A cancel also drops an instruction that was parked but not yet started.
        pendingInstructions.remove(address)
        if (operations.isEmpty()) stopSelf()
    }

    private fun onOperationFinished(address: String) {
        // Only the chain's own entry counts; a chain that was replaced or cancelled has no entry
        // left and stops nothing.
        if (operations.remove(address) != null && operations.isEmpty()) stopSelf()
    }

    companion object {
        private const val ACTION_UPDATE = "com.garnelix.ue.howhigh.ota.UPDATE"
        private const val ACTION_PREPARE = "com.garnelix.ue.howhigh.ota.PREPARE"
        private const val ACTION_CANCEL = "com.garnelix.ue.howhigh.ota.CANCEL"
        private const val ADDRESS_KEY = "address"

        // The instruction is handed over in memory; it is not parcelable.
        private val pendingInstructions = java.util.concurrent.ConcurrentHashMap<String, UpdateInstruction>()

        /**
         * The instruction is parked before the intent is sent, so it is present when
         * onStartCommand runs.
         */
        fun updateDevice(context: Context, address: String, updateInstruction: UpdateInstruction) {
            pendingInstructions[address] = updateInstruction
            send(context, ACTION_UPDATE, address)
        }

        fun prepareDevice(context: Context, address: String, updateInstruction: UpdateInstruction) {
            pendingInstructions[address] = updateInstruction
            send(context, ACTION_PREPARE, address)
        }

        fun cancelOperation(context: Context, address: String) = send(context, ACTION_CANCEL, address)

        private fun send(context: Context, action: String, address: String) {
            context.startService(Intent(context, OTAService::class.java).setAction(action).putExtra(ADDRESS_KEY, address))
        }
    }
}
