/*
 * Gathers extension helpers shared across the app's screens. They map speaker types and colors to
 * sizes, pixel dimensions, images and tutorial animations. They answer feature questions (OTA,
 * one-touch, sticky party-up) either from stored DeviceChronicler records or by asking a live
 * Device through Rx Singles. They also handle Android chores such as background blur, process
 * restart, per-locale strings, system bar heights and permission-gated checks. The functions keep
 * no state of their own; speakerDimens relies on DeviceType.size(), and the record-based checks
 * share DeviceRec.isFeatureSupported with isStillNeeded.
 */
package com.garnelix.ue.howhigh.utils

import android.Manifest
import android.app.AlarmManager
import android.app.Activity
import android.app.ActivityManager
import android.app.PendingIntent
import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.support.v4.media.MediaBrowserCompat
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.view.children
import android.util.Size
import androidx.viewbinding.ViewBinding
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.assetmanager.DeviceColorInfo
import com.garnelix.ue.boom.core.assetmanager.DeviceEntity
import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.boom.core.centurion.isFeatureSupported
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.chronicler.DeviceRec
import com.garnelix.ue.boom.core.onetouch.amazon.AmazonService
import com.garnelix.ue.boom.core.onetouch.amazon.model.remote.GeneralErrorReport
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.cpp.device.CPPDeviceColor
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.devicedata.Language
import com.garnelix.ue.centurion.features.Feature
import com.garnelix.ue.centurion.features.FeatureProviderFactory
import com.garnelix.ue.centurion.features.IFeatureProvider
import com.garnelix.ue.centurion.spp.SPPDiscoverer
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.centurion.utils.isCPP
import com.garnelix.ue.howhigh.App
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.audio.AudioService
import com.garnelix.ue.howhigh.fragments.dialog.AlertDialogFragment
import com.garnelix.ue.howhigh.helper.alert
import com.garnelix.ue.howhigh.model.DeviceSize
import com.garnelix.ue.howhigh.model.XupDeviceImages
import com.garnelix.ue.howhigh.ui.view.UEDeviceView
import eightbitlab.com.blurview.BlurView
import eightbitlab.com.blurview.RenderScriptBlur
import io.reactivex.Observable
import io.reactivex.Single
import timber.log.Timber
import java.util.Locale

private const val EPSILON = 1e-5

val betaSpeakers = listOf<DeviceType>()

val shopAvailableInCountries = listOf("UA", "TW", "HK", "HKD", "CN")

/**
 * Copies only the color, type and serial number from the stored record, so the result reflects
 * what was last recorded rather than the live speaker.
 */
fun DeviceRec.getColorInfo() = DeviceColorInfo(color, type, serialNumber)

/**
 * NORMAL, LARGE and SMALL all resolve to the large image resource; only DOT picks the dot
 * resource, so adding a mode means extending this exhaustive when.
 */
fun XupDeviceImages.resourceIdByMode(mode: UEDeviceView.DisplayMode): Int =
    when (mode) {
        UEDeviceView.DisplayMode.NORMAL -> xupLargeResId
        UEDeviceView.DisplayMode.LARGE -> xupLargeResId
        UEDeviceView.DisplayMode.SMALL -> xupLargeResId
        UEDeviceView.DisplayMode.DOT -> xupDotResId
    }

/**
 * Same split as resourceIdByMode, but for remote image URLs: DOT gets the dot image and every
 * other mode gets the party-up image.
 */
fun DeviceEntity.imageUrl(mode: UEDeviceView.DisplayMode): String =
    when (mode) {
        UEDeviceView.DisplayMode.NORMAL -> partyUpImg
        UEDeviceView.DisplayMode.LARGE -> partyUpImg
        UEDeviceView.DisplayMode.SMALL -> partyUpImg
        UEDeviceView.DisplayMode.DOT -> partyUpDotImg
    }

/**
 * Any result other than SUCCESS, including states where Play services are present but need an
 * update, makes this return false.
 */
fun Context.isPlayStoreAvailable(): Boolean {
    val googleApi = GoogleApiAvailability.getInstance()

    val result = googleApi.isGooglePlayServicesAvailable(this)

    return result == ConnectionResult.SUCCESS
}

/**
 * Matches the running services by fully qualified class name. Int.MAX_VALUE asks for the whole
 * list instead of a capped count.
 */
fun Context.isServiceRunning(serviceClass: Class<*>): Boolean {
    val manager =
        this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val list = manager.getRunningServices(Int.MAX_VALUE)
    for (runningServiceInfo in list) {
        if (serviceClass.name == runningServiceInfo.service.className) return true
    }
    return false
}

/**
 * LocationManagerCompat hides the API-level differences in how the system reports whether location
 * is switched on.
 */
fun Context.isLocationSettingEnabled(): Boolean {
    val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
    return LocationManagerCompat.isLocationEnabled(manager)
}

/**
 * Convenience overload that fixes the overlay to the bg_gray_70 color and a radius of 20, then
 * delegates to the full version below.
 */
fun Activity.enableBackgroundBlur(
    blurView: BlurView,
    autoUpdate: Boolean = true
) {
    enableBackgroundBlur(blurView, ContextCompat.getColor(this, R.color.bg_gray_70), 20F, autoUpdate)
}

fun Activity.enableBackgroundBlur(
    blurView: BlurView,
    backgroundColor: Int = 0,
    radius: Float = 20F,
    autoUpdate: Boolean = true
) {
    // The blur samples the activity's content root, so whatever is drawn inside
    // android.R.id.content shows through blurred.
    val radiusBackground = this.window.decorView.findViewById<ViewGroup>(android.R.id.content)
    // Passed as the frame clear drawable so that transparent areas of the captured frame are
    // filled with the window background, not left empty, before blurring.
    val windowBackground: Drawable? = this.window.decorView.background

    blurView.setupWith(radiusBackground)
        .setBlurAlgorithm(RenderScriptBlur(this))
        .setOverlayColor(backgroundColor)
        .setFrameClearDrawable(windowBackground)
        .setBlurRadius(radius)
        .setBlurAutoUpdate(autoUpdate)
}

/**
 * Starts T with a plain explicit intent and no extra flags; the reified type parameter supplies
 * the class at the call site.
 */
inline fun <reified T : Activity> Context.startActivity() {
    startActivity(Intent(this, T::class.java))
}

/**
 * Only IllegalStateException is absorbed; any other exception from connect still reaches the
 * caller.
 */
fun MediaBrowserCompat.safeConnect() {
    try {
        this.connect()
    } catch (illegalStateException: IllegalStateException) {
        // Ignored when the browser is not in a disconnected state
    }
}

/**
 * Resolves the same android.R.id.content root that the blur setup uses.
 */
val Activity.contentView: View
    get() = window.decorView.findViewById(android.R.id.content)

/**
 * Recurses depth-first and sets the flag on this group as well as on every descendant. Plain views
 * are changed directly, and nested groups recurse.
 */
fun ViewGroup.setEnableToTree(enable: Boolean) {
    isEnabled = enable
    for (child in this.children) {
        if (child is ViewGroup) {
            child.setEnableToTree(enable)
        } else {
            child.isEnabled = enable
        }
    }
}

fun AudioService.Companion.isStillNeeded(
    deviceManager: DeviceManager,
    chronicler: DeviceChronicler
): Single<Boolean> {
    // Emits true when at least one connected SPP device has a chronicler record that supports
    // ONE_TOUCH. Devices without a record count as unsupported, and an empty device list yields
    // false, because isEmpty is inverted.
    return Observable.fromIterable(deviceManager.connectedDevices)
        .filter { it.connectionType == ConnectionType.SPP }
        .filter { device ->
            val deviceRec = chronicler.getRecord(device.address)
            deviceRec?.isFeatureSupported(Feature.ONE_TOUCH) ?: false
        }
        .isEmpty
        .map { !it }
}

// Schedules the launch activity shortly in the future and terminates the current process
fun Context.restartApp() {
    try {
        // The launch intent can be null when the package declares no launcher activity; that case
        // is only logged.
        val intent = this.packageManager.getLaunchIntentForPackage(this.packageName)
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            val pendingIntent = PendingIntent.getActivity(
                this,
                223344,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // The alarm must be set before System.exit, because the pending intent is what brings
            // the app back about 100 ms after the process dies.
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent)
            System.exit(0)
        } else {
            Timber.e("Was not able to restart application, mStartActivity null")
        }
    } catch (ex: Exception) {
        Timber.e(ex, "Was not able to restart application")
    }
}

/**
 * Returns the last five characters of the stored address. For example, "AA:BB:CC:DD:EE:FF" gives
 * "EE:FF". An address shorter than five characters makes substring throw.
 */
fun UserPrefs.getPhoneBluetoothAddressTail() =
    phoneBluetoothAddress.address.substring(
        this.phoneBluetoothAddress.address.length - 5,
        this.phoneBluetoothAddress.address.length
    )

fun isSpeakerNeedsManuallyUpdate(
    address: String,
    chronicler: DeviceChronicler
): Boolean {
    // Works purely from the stored record's firmware and hardware versions. It returns true only
    // when a record exists and its provider reports no OTA support; an unknown address gives
    // false.
    return chronicler.getRecord(address)?.let { rec ->
        !FeatureProviderFactory()
            .getFeatureProvider(rec.type)
            .isFeatureSupported(
                rec.firmwareVersion,
                rec.hardwareVersion,
                Feature.OTA
            )
    } ?: false
}

/**
 * Live counterpart of the record-based check. It asks the device itself, inverts the OTA answer,
 * and lets any error from the query pass through to the subscriber.
 */
fun Device.isSpeakerNeedsManuallyUpdate(deviceInfo: DeviceInfoProvider): Single<Boolean> {
    val isOtaSupported = this.isFeatureSupported(Feature.OTA, deviceInfo)

    return isOtaSupported.map { !it }
}

fun Context.getStringByLocal(
    id: Int,
    locale: Locale
): String {

    // Copies the app configuration so that changing the locale affects only the temporary context
    // and not the app's resources.
    val configuration = Configuration(resources.configuration)
    configuration.setLocale(locale)

    return createConfigurationContext(configuration).resources.getString(id)
}

fun Device.updatePhoneAddress(userPrefs: UserPrefs) {
    // The phone address is fetched from the speaker only while the stored address still equals the
    // all-zero string. Once a real value is saved, later calls do nothing.
    if (userPrefs.phoneBluetoothAddress.address == "00:00:00:00:00:00") {
        getPhoneBluetoothAddress()
            .applyBackgroundTaskSchedulers()
            .subscribe({
                userPrefs.phoneBluetoothAddress = it
            }, { })
    }
}

/**
 * Buckets speaker types for layout. Types not listed fall through to BIG, so a new type is sized
 * as BIG until it is added here.
 */
fun DeviceType.size(): DeviceSize =
    when (this) {
        DeviceType.Puccini -> DeviceSize.WIDE_BIG

        DeviceType.MotorCityPlus,
        DeviceType.MotorCity -> DeviceSize.ULTRA_BIG

        DeviceType.Chopin -> DeviceSize.WIDE_SMALL

        DeviceType.MendocinoPlus,
        DeviceType.Maximus,
        DeviceType.Mendocino,
        DeviceType.Kora,
        DeviceType.MendocinoCR -> DeviceSize.SMALL


        else -> DeviceSize.BIG
    }

fun Context.speakerDimens(
    deviceType: DeviceType,
    displayMode: UEDeviceView.DisplayMode
): Size {
    // Picks a pair of dimension resources by mode, then converts both to pixels at the end. For
    // example, MotorCity in NORMAL maps to ULTRA_BIG and so to the ultra_big width and height.
    val (widthRes, heightRes) = when (displayMode) {
        UEDeviceView.DisplayMode.NORMAL -> {
            when (deviceType.size()) {
                DeviceSize.BIG -> R.dimen.normal_speaker_max_width_big to R.dimen.normal_speaker_max_height_big
                DeviceSize.SMALL -> R.dimen.normal_speaker_max_width_small to R.dimen.normal_speaker_max_height_small
                DeviceSize.ULTRA_BIG -> R.dimen.normal_speaker_max_width_ultra_big to R.dimen.normal_speaker_max_height_ultra_big
                DeviceSize.WIDE_SMALL -> R.dimen.normal_speaker_max_width_wide_small to R.dimen.normal_speaker_max_height_wide_small
                DeviceSize.WIDE_BIG -> R.dimen.normal_speaker_max_width_wide_big to R.dimen.normal_speaker_max_height_wide_big
            }
        }

        // LARGE and DOT ignore the device type entirely.
        UEDeviceView.DisplayMode.LARGE -> {
            R.dimen.large_speaker_max_width to R.dimen.large_speaker_max_height
        }

        UEDeviceView.DisplayMode.SMALL -> {
            when (deviceType.size()) {
                DeviceSize.ULTRA_BIG -> R.dimen.small_speaker_max_width_ultra_big to R.dimen.small_speaker_max_height_ultra_big

                // SMALL-sized speakers reuse the generic small width and differ from BIG ones only
                // in height.
                DeviceSize.SMALL -> R.dimen.small_speaker_max_width to R.dimen.small_speaker_max_height_small
                DeviceSize.WIDE_SMALL -> R.dimen.small_speaker_max_width_wide_small to R.dimen.small_speaker_max_height_wide_small
                DeviceSize.WIDE_BIG -> R.dimen.small_speaker_max_width_wide_big to R.dimen.small_speaker_max_height_wide_big
                else -> R.dimen.small_speaker_max_width to R.dimen.small_speaker_max_height_big
            }
        }

        UEDeviceView.DisplayMode.DOT -> {
            // The same dimension serves as both width and height, so the dot is always square.
            R.dimen.dot_speaker_size to R.dimen.dot_speaker_size
        }
    }

    // getDimensionPixelSize rounds each dimension to a whole pixel count for the current screen
    // density.
    return Size(resources.getDimensionPixelSize(widthRes), resources.getDimensionPixelSize(heightRes))
}

/**
 * Builds a dialog from the report. Options whose action is "www" become positive buttons that open
 * option.uri in a viewer, and every other option becomes a negative button carrying only its
 * label.
 */
fun GeneralErrorReport.toAlert(context: Context) =
    context.alert {
        title = brief
        message = explanation

        options.forEach { option ->
            if (option.action == "www") {
                positive(option.label) {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(option.uri)))
                }
            } else {
                negative(option.label)
            }
        }
    }

/**
 * Maps the remote upsell report into a dialog. Errors from the API call reach the subscriber
 * unchanged.
 */
fun AmazonService.getUpsellBanner(context: Context): Single<AlertDialogFragment> =
    api.getUpsellBannerReport().map { it.toAlert(context) }

fun Language.getItsLocalisationName(context: Context): String {
    // Indexes the string array by the language code, so the array order must match the Language
    // codes; a code outside the array throws.
    return context.resources.getStringArray(R.array.pref_languages_list)[code]
}

fun Language.getItsLocalisationNameUppercase(context: Context): String {
    // Same lookup as above against the uppercase array, which must keep the same order.
    return context.resources.getStringArray(R.array.pref_languages_list_uppercase)[code]
}

fun Int.toBoolean(): Boolean {
    // Any non-zero value counts as true, so -1 and 2 both map to true.
    return this != 0
}

fun Boolean.toInt(): Int {
    // Round-trips with Int.toBoolean only for the values 0 and 1.
    return if (this) 1 else 0
}

fun Context.adjustFontScale(configuration: Configuration) {
    // Forces the passed configuration back to a font scale of 1 and recomputes scaledDensity from
    // the display density. As a result, scaled text sizes match density-independent sizes, and the
    // user's system font size is ignored.
    if (configuration.fontScale != 1F) {
        configuration.fontScale = 1F
        val metrics = resources.displayMetrics
        val wm: WindowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(metrics)
        metrics.scaledDensity = configuration.fontScale * metrics.density
        createConfigurationContext(configuration)
    }
}

fun Context.getStatusBarHeight(binding: ViewBinding): Int {
    var statusBarHeight = 0
    // getIdentifier returns 0 when the platform dimension does not exist, which triggers the 24 dp
    // fallback converted on the binding's root view.
    val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
    if (resourceId > 0) {
        statusBarHeight = resources.getDimensionPixelSize(resourceId)
    } else {
        statusBarHeight = binding.root.dpToPx(24f).toInt()
    }
    return statusBarHeight
}


fun Context.getNavigationBarHeight(binding: ViewBinding): Int {
    var navBarHeight = 0
    // Same lookup-with-fallback as the status bar height, using the platform navigation bar
    // dimension and the same 24 dp fallback.
    val resourceId: Int = resources.getIdentifier("navigation_bar_height", "dimen", "android")
    if (resourceId > 0) {
        navBarHeight = resources.getDimensionPixelSize(resourceId)
    } else {
        navBarHeight = binding.root.dpToPx(24f).toInt()
    }
    return navBarHeight
}

fun Device.bothOTAAndStickyPartyUpSupported(): Single<Boolean> {
    // Only CPP device types are queried. Every other type resolves straight to false without
    // contacting the device.
    return this.getDeviceType().flatMap { deviceType ->
        val isOtaAndStickySupported =
            if (deviceType.isCPP) {
                val featureProvider: IFeatureProvider = FeatureProviderFactory().getFeatureProvider(deviceType)
                // Each feature query falls back to false on error, so a failing query gives false
                // instead of failing the zip. Errors from getDeviceType itself still propagate.
                val isOtaSupported = featureProvider.isFeatureSupported(this, Feature.OTA).onErrorReturnItem(false)
                val isStickySupported = featureProvider.isFeatureSupported(this, Feature.STICKY_PARTYUP).onErrorReturnItem(false)

                // Both queries run through zip, and the result is true only when OTA and sticky
                // party-up are both supported.
                Single.zip(isOtaSupported, isStickySupported) { otaSupported, stickyPartyUpSupported ->
                    otaSupported && stickyPartyUpSupported
                }
            } else {
                Single.just(false)
            }

        isOtaAndStickySupported
    }
}

/**
 * Answers from the recorded firmware and hardware versions, with no device round trip;
 * isStillNeeded depends on this for its ONE_TOUCH check.
 */
fun DeviceRec.isFeatureSupported(feature: Feature) =
    FeatureProviderFactory().getFeatureProvider(type).isFeatureSupported(firmwareVersion, hardwareVersion, feature)

/**
 * A null type falls to the default first.json. For color-specific types, a null or unrecognised
 * color falls to that type's black animation. For example, MendocinoPlus with the midnight blue
 * code gives data_men_plus_blue.json.
 */
fun getMBTutorialAnimationPath(type: DeviceType?, color: Int?): String =
    when (type) {

        DeviceType.MotorCityPlus,
        DeviceType.MotorCity -> "onetouchtutorialanimations/mc_onetouch_tutorial.json"

        DeviceType.Mendocino,
        DeviceType.MendocinoCR,
        DeviceType.Humboldt -> "onetouchtutorialanimations/first.json"


        DeviceType.MendocinoPlus -> {
            when {
                color == CPPDeviceColor.MEN_PLUS_CHARCOAL_BLACK_WHITE.code -> "onetouchtutorialanimations/data_men_plus_black.json"
                color == CPPDeviceColor.MEN_PLUS_COTTON_WHITE_LIPSTICK_RED.code -> "onetouchtutorialanimations/data_men_plus_black.json"
                color == CPPDeviceColor.MEN_PLUS_MIDNIGHT_BLUE_TURQUOISE.code -> "onetouchtutorialanimations/data_men_plus_blue.json"
                color == CPPDeviceColor.MEN_PLUS_RASPBERRY_HOT_RED.code -> "onetouchtutorialanimations/data_men_plus_red.json"
                color == CPPDeviceColor.MEN_PLUS_LILAC_LIME.code -> "onetouchtutorialanimations/data_men_plus_lilac.json"
                else -> "onetouchtutorialanimations/data_men_plus_black.json"
            }
        }

        DeviceType.HumboldtPlus -> {
            when {
                color == CPPDeviceColor.HUM_PLUS_CHARCOAL_BLACK_WHITE.code -> "onetouchtutorialanimations/data_hum_plus_black.json"
                color == CPPDeviceColor.HUM_PLUS_COTTON_WHITE_LIPSTICK_RED.code -> "onetouchtutorialanimations/data_hum_plus_black.json"
                color == CPPDeviceColor.HUM_PLUS_MIDNIGHT_BLUE_TURQUOISE.code -> "onetouchtutorialanimations/data_hum_plus_blue.json"
                color == CPPDeviceColor.HUM_PLUS_RASPBERRY_HOT_RED.code -> "onetouchtutorialanimations/data_hum_plus_red.json"
                color == CPPDeviceColor.HUM_PLUS_LILAC_LIME.code -> "onetouchtutorialanimations/data_hum_plus_lilac.json"
                else -> "onetouchtutorialanimations/data_hum_plus_black.json"
            }
        }

        DeviceType.Chopin -> {
            when {
                color == CPPDeviceColor.CHOPIN_CHARCOAL_BLACK.code -> "onetouchtutorialanimations/data_chopin_black.json"
                color == CPPDeviceColor.CHOPIN_COBLAT_BLUE.code -> "onetouchtutorialanimations/data_chopin_blue.json"
                color == CPPDeviceColor.CHOPIN_RASPBERRY.code -> "onetouchtutorialanimations/data_chopin_red.json"
                color == CPPDeviceColor.CHOPIN_LILAC.code -> "onetouchtutorialanimations/data_chopin_purple.json"
                else -> "onetouchtutorialanimations/data_chopin_black.json"
            }
        }

        DeviceType.Puccini -> {
            when {
                color == CPPDeviceColor.PUCCINI_CHARCOAL_BLACK.code -> "onetouchtutorialanimations/data_puccini_black.json"
                color == CPPDeviceColor.PUCCINI_COTTON_WHITE.code -> "onetouchtutorialanimations/data_puccini_white.json"
                color == CPPDeviceColor.PUCCINI_DEEP_GREEN.code -> "onetouchtutorialanimations/data_puccini_green.json"
                else -> "onetouchtutorialanimations/data_puccini_black.json"
            }
        }

        else -> "onetouchtutorialanimations/first.json"
    }

fun SPPDiscoverer.areSeveralDevicesFound(): Boolean {
    // Uses the global application context, so this check works without a caller-supplied Context.
    val appContext = App.instance.applicationContext

    // On Android 12 and later both BLUETOOTH_SCAN and BLUETOOTH_CONNECT must be granted; on
    // Android 11 and earlier fine location is required instead. In either case more than one found
    // device is needed, so a single match returns false.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        ActivityCompat.checkSelfPermission(
            appContext,
            Manifest.permission.BLUETOOTH_SCAN
        ) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(
            appContext,
            Manifest.permission.BLUETOOTH_CONNECT
        ) == PackageManager.PERMISSION_GRANTED
                && foundDevices.size > 1

    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
        ActivityCompat.checkSelfPermission(
            appContext,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
                && foundDevices.size > 1

    } else false
}

fun Context.isAppRunningOnWorkProfile(): Boolean {
    val devicePolicyManager =
        this.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
    // activeAdmins can be null when no admin is active; both null and empty lists lead to false.
    val activeAdmins = devicePolicyManager.activeAdmins

    if (activeAdmins?.isEmpty() == true) {
        return false
    } else {
        // True when any active admin package is a profile owner, which the function treats as
        // running inside a work profile.
        return activeAdmins?.any {
            devicePolicyManager.isProfileOwnerApp(it.packageName)
        } ?: false
    }
}

/**
 * Composites the foreground over the background by its alpha, channel by channel, and returns an
 * opaque color. For example, red with alpha 128 (about 0.502) over white gives R=255, G=B≈127,
 * with each channel truncated by toInt.
 */
fun blendColors(@ColorInt foregroundColor: Int, @ColorInt backgroundColor: Int): Int {
    val alpha: Float = Color.alpha(foregroundColor) / 255F
    return Color.rgb(
        (Color.red(foregroundColor) * alpha + Color.red(backgroundColor) * (1 - alpha)).toInt(),
        (Color.green(foregroundColor) * alpha + Color.green(backgroundColor) * (1 - alpha)).toInt(),
        (Color.blue(foregroundColor) * alpha + Color.blue(backgroundColor) * (1 - alpha)).toInt()
    )
}

/**
 * Returns the data-collection flag unchanged, so the caller's preference alone decides the answer.
 */
fun isCrashlyticsEnabled(dataCollectionEnabled: Boolean): Boolean = dataCollectionEnabled
