/*
 * Acts as an abstract base for fragments that report a failed device reconnection with a
 * non-cancelable alert. It tracks at most one alert in reconnectionDialog, so repeated calls to
 * show it never stack. The alert's button goes to the presenter only if the presenter implements
 * IDeviceReconnectionPresenter. Hiding dismisses the alert and clears the reference.
 */
package com.garnelix.ue.howhigh.fragments

import android.app.Dialog
import android.content.DialogInterface
import androidx.viewbinding.ViewBinding
import com.garnelix.ue.boom.core.utils.openBluetoothSettings
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.contract.IDeviceReconnectionPresenter
import com.garnelix.ue.howhigh.contract.IDeviceReconnectionView
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.helper.buildAlert
import com.garnelix.ue.howhigh.presenters.base.IPresenter
import com.garnelix.ue.howhigh.utils.updateDialogMessageAlignment
import timber.log.Timber

abstract class DeviceReconnectionFragment<P : IPresenter, B : ViewBinding> : HowHighFragment<P, B>(), IDeviceReconnectionView {
    /**
     * Holds the alert currently shown. It is null before the first show and after
     * hideReconnectionFailedMessage.
     */
    private var reconnectionDialog: Dialog? = null

    override fun showReconnectionFailedMessage() {
        // With no view, meaning before view creation or after its destruction, no alert is built.
        val view = view ?: return

        // If an alert is already on screen, a repeated failure report is ignored.
        if (reconnectionDialog?.isShowing == true) return

        // Because the alert is not cancelable, back or an outside tap cannot close it. Only its
        // button or hideReconnectionFailedMessage can.
        view.context.buildAlert(getString(R.string.firmware_update_reconnection_title), getString(R.string.firmware_update_reconnection_body))
            .setCancelable(false).setPositiveButton(R.string.firmware_update_reconnection_action) { _: DialogInterface?, _: Int ->
                Timber.d("Go to Bluetooth clicked")

                (presenter as? IDeviceReconnectionPresenter)?.onGoToBluetoothClicked()
            }.create().apply {
                setOnShowListener {
                    // The message alignment is adjusted in the show listener, once the dialog's
                    // views exist.
                    updateDialogMessageAlignment()
                }
            }.also { dialog ->
                dialog.show()
                reconnectionDialog = dialog
            }
    }

    override fun showBluetoothSettings() {
        // The isAdded guard returns early because requireContext throws when the fragment is not
        // attached.
        if (isAdded.not()) return
        Timber.d("Go to Bluetooth settings")
        requireContext().openBluetoothSettings()
    }

    override fun hideReconnectionFailedMessage() {
        // dismiss removes the dialog's window and the reference is cleared, so a fresh dialog
        // is built.
        reconnectionDialog?.dismiss()
        reconnectionDialog = null
    }
}
