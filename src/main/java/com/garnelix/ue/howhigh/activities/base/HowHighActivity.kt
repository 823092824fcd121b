/*
 * Base activity that forwards its lifecycle to a presenter, requests runtime permissions and keeps
 * a "permission needed" dialog and, below Android 12 (API 31), a "location off" dialog in step
 * with the device state. When checkBluetoothPermission is true, onCreate requests the presenter's
 * permissions plus notification permission on API 33+. onRequestPermissionsResult decides whether
 * to report success or show a dialog. onResume re-checks the device state after the user returns
 * from a settings screen. Each dialog reference is tracked in a field and found again in the
 * fragment manager by tag, so a dialog left over from a recreated activity gets replaced.
 */
package com.garnelix.ue.howhigh.activities.base

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.howhigh.App
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.helper.alert
import com.garnelix.ue.howhigh.presenters.base.IActivityPresenter
import com.garnelix.ue.howhigh.utils.isLocationSettingEnabled
import com.garnelix.ue.howhigh.view.base.IView
import org.koin.core.KoinComponent
import org.koin.core.inject
import timber.log.Timber

abstract class HowHighActivity<P : IActivityPresenter, B : ViewBinding> : BaseActivity<B>(), IView,
    KoinComponent {

    companion object {
        private const val LOCATION_DIALOG_TAG = "LOCATION_DIALOG_TAG"
        private const val PERMISSION_DIALOG_TAG = "PERMISSION_DIALOG_TAG"
        /**
         * Request code used to match our own request in onRequestPermissionsResult.
         */
        private const val PERRMISION_REQUEST = 101
    }


    abstract var presenter: P?
    internal var locationSettingDialog: DialogFragment? = null
    /**
     * Both dialog fields hold the dialog currently shown by this instance; null means none is
     * tracked, even if the fragment manager still holds a dialog under the same tag.
     */
    internal var permissionNotGrantedDialog: DialogFragment? = null

    private val userPrefs: UserPrefs by inject()

    /**
     * Gates every permission and location check in onCreate and onResume; when false, only
     * presenter forwarding and back handling remain.
     */
    abstract val checkBluetoothPermission: Boolean

    /**
     * Recomputed on each read, so getVisibleFragment builds the list twice.
     */
    private val visibleFragments: List<Fragment>
        get() {
            val fragments = supportFragmentManager.fragments
            val result = fragments
                .filter { f -> f != null && f.isVisible && f.userVisibleHint }
            return result.toList()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onAttach runs before onCreate so the presenter has its view before any other callback.
        presenter?.onAttach(this)
        presenter?.onCreate()
        // From API 31 the request is made on every create; below it, only until the location
        // permission has been requested once, a flag set in onRequestPermissionsResult.
        if (checkBluetoothPermission) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                checkPermissions()
            } else {
                if (!userPrefs.isLocationPermissionRequested) {
                    checkPermissions()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        presenter?.onStart()
    }

    override fun onResume() {
        super.onResume()
        if (checkBluetoothPermission) {
            // Handles a return from app settings: if the tracked dialog is up and everything is
            // now granted, it is dropped and, below API 31, the location check follows.
            if (permissionNotGrantedDialog != null && isPermissionGranted) {
                permissionNotGrantedDialog?.dismissAllowingStateLoss()
                permissionNotGrantedDialog = null
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    checkLocationSettings()
                }
            } else {
                updatePermissionDialogIfNeed()
            }
            // The location dialog is only used below API 31 and is cleared once the location
            // setting turns on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                if (locationSettingDialog != null && isLocationSettingEnabled()) {
                    locationSettingDialog?.dismissAllowingStateLoss()
                    locationSettingDialog = null
                } else {
                    updateServiceDialogIfNeed()
                }
            }
        }
    }

    override fun onStop() {
        // Presenter callbacks run before super in onStop and onDestroy, the reverse of onStart.
        presenter?.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        presenter?.onDetach()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // A single visible HowHighFragment can consume back by returning true; a null result, no
        // fragment, or several visible fragments fall through to the default handling.
        if (getVisibleFragment()?.let { it as? HowHighFragment<*, *> }?.onBackPressed() != true) {
            super.onBackPressed()
        }
    }

    override fun close() {
        finish()
    }

    /**
     * Acts only when a dialog exists under the tag but no reference is tracked, as after
     * recreation. It replaces that dialog with a tracked one, or drops it once permissions are
     * granted.
     */
    private fun updatePermissionDialogIfNeed() {
        supportFragmentManager.findFragmentByTag(PERMISSION_DIALOG_TAG)?.also { fragment ->
            if (permissionNotGrantedDialog == null) {
                (fragment as? DialogFragment)?.dismissAllowingStateLoss()
                if (!isPermissionGranted) {
                    showPermissionDialog()
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                        checkLocationSettings()
                    }
                }
            }
        }
    }

    private fun updateServiceDialogIfNeed() {
        supportFragmentManager.findFragmentByTag(LOCATION_DIALOG_TAG)?.also { fragment ->
            if (locationSettingDialog == null) {
                (fragment as? DialogFragment)?.dismissAllowingStateLoss()
                checkLocationSettings()
            }
        }
    }

    /**
     * Exactly one visible fragment is required: with two visible, or none, the result is null and
     * back goes to the default handling.
     */
    private fun getVisibleFragment(): Fragment? {
        return if (visibleFragments.size == 1) {
            visibleFragments[0]
        } else {
            null
        }
    }

    /**
     * Also clears a tracked dialog once the setting is on.
     */
    private fun checkLocationSettings() {
        if (isLocationSettingEnabled().not()) {
            showLocationSettingDialog()
        } else {
            locationSettingDialog?.dismissAllowingStateLoss()
            locationSettingDialog = null
        }
    }

    private fun showLocationSettingDialog() {
        val dialogFragment = alert {
            titleId = R.string.location_setting_off_dialog_title
            messageId = R.string.location_setting_off_dialog_body
            // Both buttons clear the field, so the next onResume can show the dialog again if
            // location is still off.
            positive(R.string.general_settings) {
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                locationSettingDialog = null
            }
            negative(R.string.general_cancel) {
                locationSettingDialog = null
            }
            themeStyle = R.style.AllertDialog_Light
            dismissOnStop = false
            autoDismiss = true
            cancellable = false
        }
        dialogFragment.show(supportFragmentManager, LOCATION_DIALOG_TAG)
        // The reference is stored only after show, which is what onResume later checks.
        locationSettingDialog = dialogFragment
    }

    /**
     * Collects only what is missing, in a single request. On API 33 with the presenter's
     * permissions already granted, the array holds only POST_NOTIFICATIONS; if nothing is missing,
     * no request is made.
     */
    private fun checkPermissions() {
        val permissionsNeeded = mutableListOf<String>()

        if (!isPermissionGranted) {
            presenter?.getPermissions()?.let { permissions ->
                permissionsNeeded.addAll(permissions)
            }
        }
        if (!isNotificationPermissionGranted() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionsNeeded.add(Manifest.permission.POST_NOTIFICATIONS)
        }
        if (permissionsNeeded.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, permissionsNeeded.toTypedArray(), PERRMISION_REQUEST)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERRMISION_REQUEST) {
            // An empty permissions array carries no answer and is ignored.
            if (permissions.isNotEmpty()) {
                var isGranted = true
                // Only the presenter's permissions decide isGranted, so a denied notification
                // permission alone shows no dialog. App.instance.onPermissionGranted fires only
                // when the presenter's last permission is in this result, granted, with no earlier
                // denial. For [A, B] both granted it fires at index 1; if B was not part of this
                // request, it does not fire.
                presenter?.getPermissions()?.forEachIndexed { index, s ->
                    if (permissions.indexOf(element = s) != -1) {
                        if (grantResults[permissions.indexOf(element = s)] != PackageManager.PERMISSION_GRANTED) {
                            isGranted = false
                        } else if (index == presenter!!.getPermissions().size - 1 && isGranted) {
                            App.instance.onPermissionGranted()
                        }
                    }
                }
                // Below API 31, a fine-location answer marks the permission as requested. A denial
                // for which no rationale may be shown also turns off canShowLocationRequest.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    userPrefs.isLocationPermissionRequested = true
                    if (grantResults[permissions.indexOf(Manifest.permission.ACCESS_FINE_LOCATION)] == PackageManager.PERMISSION_GRANTED) {
                        checkLocationSettings()
                    } else if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION).not()) {
                        userPrefs.canShowLocationRequest = false
                    }
                }
                if (!isGranted) {
                    showPermissionDialog()
                }
            }
        }
    }

    /**
     * True only when every presenter permission is granted; an empty list counts as granted. Both
     * presenter and its list are dereferenced with !!, so they must be non-null when this is read.
     */
    private val isPermissionGranted: Boolean
        get() {
            presenter!!.getPermissions()!!.forEach {
                if (ContextCompat.checkSelfPermission(
                        this,
                        it
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return false
                }
            }
            return true
        }

    /**
     * Below API 33 there is no such runtime permission, so it counts as granted.
     */
    private fun isNotificationPermissionGranted(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }
    }

    /**
     * From API 31 the dialog has no OK button and no auto-dismiss, so it stays until onResume
     * finds the permissions granted. Below API 31 it uses a custom layout and an OK button that
     * clears the tracked reference.
     */
    private fun showPermissionDialog() {
        val dialogFragment = alert {
            titleId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                R.string.permission_needed_sdk_31
            } else {
                R.string.permission_needed_sdk_below_31_common
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                messageId = R.string.permission_denied_text_sdk_31
            } else {
                viewId = R.layout.view_location_permission_message
            }

            negative(
                when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                        R.string.yes_grant_permission_sdk_31
                    }
                    else -> {
                        R.string.yes_grant_permission_sdk_below_31
                    }
                }
            ) {
                // The grant button opens this app's system details page rather than asking again.
                openApplicationSetting(this@HowHighActivity)
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                positive(R.string.general_ok) {
                    permissionNotGrantedDialog?.dismissAllowingStateLoss()
                    permissionNotGrantedDialog = null
                }
            }
            themeStyle = R.style.AllertDialog_Light
            dismissOnStop = false
            autoDismiss = Build.VERSION.SDK_INT < Build.VERSION_CODES.S
            cancellable = false
        }
        dialogFragment.show(supportFragmentManager, PERMISSION_DIALOG_TAG)
        permissionNotGrantedDialog = dialogFragment
    }

    /**
     * Builds a package: URI from the context's package name. Any exception from starting the
     * settings screen is logged and swallowed.
     */
    internal fun openApplicationSetting(context: Context) {
        try {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                val uri = Uri.fromParts("package", context.packageName, null)
                data = uri
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            Timber.d("Application setting not found")
        }
    }
}
