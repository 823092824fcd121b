/*
 * Chooses a device picture through a chain of fallbacks. It first tries a bundled image matched by
 * color code, then a web image taken from the device info with a bundled default as placeholder,
 * and finally a per-type bundled default. The DeviceImageLoader and display-mode paths resolve
 * XupDeviceImages resource ids for the given mode, while the DeviceImageProvider paths ask the
 * provider for drawables by color code. The color-code overloads of setDeviceImage only build a
 * DeviceColorInfo and delegate. setWebDeviceImage is the shared Glide loader, and it reports
 * completion through onLoadFinished.
 */
package com.garnelix.ue.howhigh.manager

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.garnelix.ue.boom.core.assetmanager.DeviceColorInfo
import com.garnelix.ue.boom.core.assetmanager.DeviceEntity
import com.garnelix.ue.boom.core.assetmanager.DeviceImageLoader
import com.garnelix.ue.boom.core.assetmanager.DeviceImageProvider
import com.garnelix.ue.boom.core.assetmanager.DeviceImages
import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.howhigh.model.XupDeviceImages
import com.garnelix.ue.howhigh.ui.view.UEDeviceView
import com.garnelix.ue.howhigh.utils.imageUrl
import com.garnelix.ue.howhigh.utils.resourceIdByMode

import io.reactivex.Single

import timber.log.Timber

/**
 * Bundled images come back as an already-completed Single. Only the device-info branch hands off
 * to the four-argument loadDeviceImage with a URL, a default resource id and timeout, which is the
 * only use of timeout here.
 */
fun DeviceImageLoader.loadDeviceImage(
        context: Context,
        deviceColorInfo: DeviceColorInfo,
        mode: UEDeviceView.DisplayMode,
        timeout: Long
): Single<Drawable> {
    val xupImage = XupDeviceImages.getDeviceImage(deviceColorInfo.code)
    // A color code known to XupDeviceImages wins over any device info, so no web request is made
    // for it.
    if (xupImage != XupDeviceImages.UNKNOWN) {
        return Single
                .just(context.getDrawable(xupImage.resourceIdByMode(mode)))
    }

    // When device info exists, the web image for this mode is requested, and the type's default id
    // goes along with it. For example, a Kora device passes KORA_BLACK's id for the mode.
    deviceInfoProvider.getDeviceInfo(deviceColorInfo)?.let {
        Timber.d("load image ${it.imageUrl(mode)}")
        return loadDeviceImage(
                context,
                it.imageUrl(mode),
                getDefaultXUPImage(it, mode),
                timeout
        )
    }

    // This runs when there is neither a known code nor device info. It uses the per-type default
    // if XupDeviceImages has one for deviceColorInfo.type.
    val defaultDrawable = XupDeviceImages.getDeviceDefaultImage(deviceColorInfo.type)?.let {
        Single
                .just(context.getDrawable(it.resourceIdByMode(mode)))
    }

    // At this point xupImage is always UNKNOWN, so this last resort yields UNKNOWN's resource for
    // the mode.
    return defaultDrawable ?: Single
            .just(context.getDrawable(xupImage.resourceIdByMode(mode)))
}

/**
 * Turns the entity's type string into a DeviceType with getByName and reuses the type-based
 * overload.
 */
fun DeviceImageProvider.getDefaultImage(deviceEntity: DeviceEntity, context: Context): Drawable =
        getDefaultImage(DeviceType.getByName(deviceEntity.type), context)

fun DeviceImageProvider.getDefaultImage(deviceType: DeviceType, context: Context): Drawable {
    // Unknown device types fall back to the Titus image
    return when (deviceType) {
        // Several types share a picture: all three Mendocino variants use MENDOCINO_NIGHT, and
        // both Humboldt and both MotorCity types share theirs. The elvis applies to the whole
        // when, so a mapped type whose getImage returns null also gets the Titus image.
        DeviceType.Kora -> getImage(DeviceImages.KORA_BLACK.color.code, context)
        DeviceType.Titus -> getImage(DeviceImages.TITUS_PEAT_MONSTER.color.code, context)
        DeviceType.Maximus -> getImage(DeviceImages.MAXIMUS_PEAT_MONSTER.color.code, context)
        DeviceType.Mendocino -> getImage(DeviceImages.MENDOCINO_NIGHT.color.code, context)
        DeviceType.MendocinoPlus -> getImage(DeviceImages.MENDOCINO_NIGHT.color.code, context)
        DeviceType.MendocinoCR -> getImage(DeviceImages.MENDOCINO_NIGHT.color.code, context)
        DeviceType.Humboldt -> getImage(DeviceImages.HUMBOLDT_NIGHT.color.code, context)
        DeviceType.HumboldtPlus -> getImage(DeviceImages.HUMBOLDT_NIGHT.color.code, context)
        DeviceType.Puccini -> getImage(DeviceImages.PUCCINI_CHARCOAL_BLACK.color.code, context)
        DeviceType.Chopin -> getImage(DeviceImages.CHOPIN_CHARCOAL_BLACK.color.code, context)
        DeviceType.MotorCity -> getImage(DeviceImages.MOTOR_CITY_BLACK.color.code, context)
        DeviceType.MotorCityPlus -> getImage(DeviceImages.MOTOR_CITY_BLACK.color.code, context)
        else -> null
    } ?: getImage(DeviceImages.TITUS_PEAT_MONSTER.color.code, context)!!
}

/**
 * Resolves the entity's type string to a DeviceType, then applies the type-based mapping.
 */
fun DeviceImageLoader.getDefaultXUPImage(deviceEntity: DeviceEntity, mode: UEDeviceView.DisplayMode): Int =
        getDefaultXUPImage(DeviceType.getByName(deviceEntity.type), mode)


/**
 * Returns a drawable resource id for the mode and uses the same groupings as getDefaultImage.
 * Unlike getDefaultImage, an unmatched type gets UNKNOWN's id rather than Titus.
 */
fun DeviceImageLoader.getDefaultXUPImage(deviceType: DeviceType, mode: UEDeviceView.DisplayMode): Int {

    return when (deviceType) {
        DeviceType.Kora -> XupDeviceImages.KORA_BLACK.resourceIdByMode(mode)
        DeviceType.Titus -> XupDeviceImages.TITUS_PEAT_MONSTER.resourceIdByMode(mode)
        DeviceType.Maximus -> XupDeviceImages.MAXIMUS_PEAT_MONSTER.resourceIdByMode(mode)
        DeviceType.Mendocino -> XupDeviceImages.MENDOCINO_NIGHT.resourceIdByMode(mode)
        DeviceType.MendocinoPlus -> XupDeviceImages.MENDOCINO_NIGHT.resourceIdByMode(mode)
        DeviceType.MendocinoCR -> XupDeviceImages.MENDOCINO_NIGHT.resourceIdByMode(mode)
        DeviceType.Humboldt -> XupDeviceImages.HUMBOLDT_NIGHT.resourceIdByMode(mode)
        DeviceType.HumboldtPlus -> XupDeviceImages.HUMBOLDT_NIGHT.resourceIdByMode(mode)
        DeviceType.Puccini -> XupDeviceImages.PUCCINI_CHARCOAL_BLACK.resourceIdByMode(mode)
        DeviceType.Chopin -> XupDeviceImages.CHOPIN_CHARCOAL_BLACK.resourceIdByMode(mode)
        DeviceType.MotorCity -> XupDeviceImages.MOTOR_CITY_BLACK.resourceIdByMode(mode)
        DeviceType.MotorCityPlus -> XupDeviceImages.MOTOR_CITY_BLACK.resourceIdByMode(mode)
        else -> XupDeviceImages.UNKNOWN.resourceIdByMode(mode)
    }
}

/**
 * This overload takes a bare color code. The type comes from deviceInfoProvider.getDeviceType, and
 * the third DeviceColorInfo field is set to an empty string.
 */
fun ImageView.setDeviceImage(
        colorCode: Int,
        deviceInfoProvider: DeviceInfoProvider,
        deviceImageProvider: DeviceImageProvider,
        withPost: Boolean = false,
        onLoadFinished: () -> Unit = {}
) {
    this.setDeviceImage(DeviceColorInfo(colorCode, deviceInfoProvider.getDeviceType(colorCode), ""), deviceInfoProvider, deviceImageProvider, withPost, onLoadFinished)
}

/**
 * A drawable the provider holds for the color code is shown at once and ends the call. Otherwise
 * device info triggers a web load, and failing that, the type default is set directly.
 */
fun ImageView.setDeviceImage(
        deviceColorInfo: DeviceColorInfo,
        deviceInfoProvider: DeviceInfoProvider,
        deviceImageProvider: DeviceImageProvider,
        withPost: Boolean = false,
        onLoadFinished: () -> Unit = {}
) {
    if (deviceImageProvider.getImage(deviceColorInfo.code, context) != null) {
        setImageDrawable(deviceImageProvider.getImage(deviceColorInfo.code, context))
        return
    }

    deviceInfoProvider.getDeviceInfo(deviceColorInfo)?.let {
        // With withPost the web load runs later on the UI thread through the view's post, rather
        // than inside this call.
        if (withPost) {
            post {
                setWebDeviceImage(
                        it.img, deviceImageProvider.getDefaultImage(it, context),
                        onLoadFinished
                )
            }
        } else {
            setWebDeviceImage(
                    it.img, deviceImageProvider.getDefaultImage(it, context),
                    onLoadFinished
            )
        }
        // Returning here stops the type default below from overwriting the placeholder or the web
        // image.
        return
    }

    setImageDrawable(deviceImageProvider.getDefaultImage(deviceColorInfo.type, context))
}


/**
 * Same color-code adapter as above, for the display-mode variant. It also uses an empty third
 * field.
 */
fun ImageView.setDeviceImage(
        colorCode: Int,
        displayMode: UEDeviceView.DisplayMode,
        deviceInfoProvider: DeviceInfoProvider,
        imageLoader: DeviceImageLoader,
        withPost: Boolean = false,
        onLoadFinished: () -> Unit = {}
) {
    this.setDeviceImage(DeviceColorInfo(colorCode, deviceInfoProvider.getDeviceType(colorCode), ""),
            displayMode, deviceInfoProvider, imageLoader, withPost, onLoadFinished)
}

/**
 * Follows the same order as loadDeviceImage but sets the view itself: the bundled image by code,
 * then the web image, then the per-type default, then UNKNOWN.
 */
fun ImageView.setDeviceImage(
        deviceColorInfo: DeviceColorInfo,
        displayMode: UEDeviceView.DisplayMode,
        deviceInfoProvider: DeviceInfoProvider,
        imageLoader: DeviceImageLoader,
        withPost: Boolean = false,
        onLoadFinished: () -> Unit = {}
) {
    val xupImage = XupDeviceImages.getDeviceImage(deviceColorInfo.code)
    if (xupImage != XupDeviceImages.UNKNOWN) {
        setImageResource(xupImage.resourceIdByMode(displayMode))
        return
    }

    deviceInfoProvider.getDeviceInfo(deviceColorInfo)?.let {
        if (withPost) {
            post {
                setWebDeviceImage(
                        it.imageUrl(displayMode),
                        ContextCompat.getDrawable(context, imageLoader.getDefaultXUPImage(it, displayMode)),
                        onLoadFinished)
            }
        } else {
            setWebDeviceImage(
                    it.imageUrl(displayMode),
                    ContextCompat.getDrawable(context, imageLoader.getDefaultXUPImage(it, displayMode)),
                    onLoadFinished)
        }
        return
    }

    // setImageResource returns Unit, so the elvis runs only when the type has no default. It then
    // sets UNKNOWN's resource, since xupImage is UNKNOWN here.
    XupDeviceImages.getDeviceDefaultImage(deviceColorInfo.type)?.let {
        setImageResource(it.resourceIdByMode(displayMode))
    } ?: setImageResource(xupImage.resourceIdByMode(displayMode))
}

/**
 * Loads url into this view with Glide and caches both the source and the transformed result on
 * disk. The placeholder shows until the load ends.
 */
fun ImageView.setWebDeviceImage(
        url: String,
        placeholder: Drawable?,
        onLoadFinished: () -> Unit = {}
) {
    // A null context or a destroyed activity skips the load, and onLoadFinished is not called in
    // that case.
    context?.let {
        // Skip loading into views of an already destroyed activity
        if (it is Activity && it.isDestroyed) {
            return
        }
        // Glide.with(this) ties the request to the view, so Glide can cancel it along with the
        // view's lifecycle.
        Glide.with(this).load(url)
                .apply(
                        RequestOptions().diskCacheStrategy(
                                DiskCacheStrategy.ALL
                        ).placeholder(placeholder))
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                    ): Boolean {
                        // A failed load still counts as finished, so callers get onLoadFinished on
                        // either outcome.
                        onLoadFinished()
                        // Returning false lets Glide go on with its own failure handling on the
                        // target.
                        return false
                    }

                    override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                    ): Boolean {
                        // Runs before Glide puts the drawable into the view.
                        onLoadFinished()
                        // Returning false lets Glide set the loaded drawable into this view as
                        // usual.
                        return false
                    }
                })
                .into(this)
    }
}
