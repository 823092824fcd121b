package com.garnelix.ue.howhigh.ui.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.garnelix.ue.boom.core.assetmanager.DeviceColorInfo
import com.garnelix.ue.boom.core.assetmanager.DeviceImageLoader
import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.howhigh.databinding.UeDeviceLayoutBinding
import com.garnelix.ue.howhigh.manager.setDeviceImage
import com.garnelix.ue.howhigh.utils.speakerDimens

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * A speaker picture sized by its display mode and device type; the spinner shows until the image
 * for the colour has loaded.
 */
class UEDeviceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), KoinComponent {

    enum class DisplayMode {
        NORMAL,
        LARGE,
        SMALL,
        DOT
    }

    private val deviceInfoProvider: DeviceInfoProvider by inject()
    private val imageLoader: DeviceImageLoader by inject()

    private val binding = UeDeviceLayoutBinding.inflate(LayoutInflater.from(context), this)

    var deviceColorInfo = DeviceColorInfo(0, DeviceType.Unknown)
        private set

    var mode = DisplayMode.NORMAL
        set(value) {
            if (field != value) {
                field = value
                loadImage()
                requestLayout()
            }
        }

    fun setDeviceColor(deviceColorInfo: DeviceColorInfo) {
        this.deviceColorInfo = deviceColorInfo
        loadImage()
        requestLayout()
    }

    private fun loadImage() {
        binding.loading.visibility = View.VISIBLE
        binding.frontImage.setDeviceImage(deviceColorInfo, mode, deviceInfoProvider, imageLoader) {
            binding.loading.visibility = View.GONE
        }
        // Bundled images are set at once, without a load callback.
        if (binding.frontImage.drawable != null) {
            binding.loading.visibility = View.GONE
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = context.speakerDimens(deviceColorInfo.type, mode)
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(size.width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(size.height, MeasureSpec.EXACTLY)
        )
    }

    companion object {
        /**
         * The size in pixels a speaker of this colour takes in the given mode.
         */
        @JvmStatic
        fun getDeviceDimensions(
            mode: DisplayMode,
            colorCode: Int,
            context: Context,
            deviceInfoProvider: DeviceInfoProvider
        ): Point {
            val size = context.speakerDimens(deviceInfoProvider.getDeviceType(colorCode), mode)
            return Point(size.width, size.height)
        }
    }
}
