package com.garnelix.ue.howhigh.model

import androidx.annotation.StringRes
import com.garnelix.ue.centurion.devicedata.DeviceType

/**
 * Contains the default lottie animation (illustration/animation) used in the one touch tutorial
 * as well as the title resource id and description resource id used to display texts in the UI.
 *
 * Pages are structured using enums, refer to the enum of each device
 * to know in details what is the text used for each page.
 */

interface OneTouchTutorialPages {
    val defaultLottieAnimation: String

    @get:StringRes
    val titleResId: Int
    @get:StringRes
    val descriptionResId: Int

    companion object {
        const val ASSET_FOLDER = "onetouchtutorialanimations/assets"

        /**
         * Get the [OneTouchTutorialPages] at the [index]
         *
         * @param index position of one of the iteration of the OOBUX
         */
        fun getPage(index: Int, deviceType: DeviceType) : OneTouchTutorialPages {
            // index must be in 0 until getPageCount(deviceType); otherwise values()[index] throws.
            // Unlisted device types fall back to the Boom3Megaboom3 pages.
            return when (deviceType) {
                DeviceType.Mendocino,
                DeviceType.Humboldt,
                DeviceType.MendocinoCR -> Boom3Megaboom3TutorialPages.values()[index]
                DeviceType.HumboldtPlus -> HumPlusTutorialPages.values()[index]
                DeviceType.MendocinoPlus -> MenPlusTutorialPages.values()[index]
                DeviceType.MotorCity,
                DeviceType.MotorCityPlus -> HyperboomTutorialPages.values()[index]
                DeviceType.Puccini -> PucciniTutorialPages.values()[index]
                DeviceType.Chopin -> ChopinTutorialPages.values()[index]
                else -> Boom3Megaboom3TutorialPages.values()[index]
            }
        }

        /**
         * Returns the number of pages for the OOBUX/OOBT
         * Every device's enum implements the Pages' interface.
         */
        fun getPageCount(deviceType: DeviceType) : Int {
            // Must map each device type to the same enum as getPage, so every index below this
            // count is valid there.
            return when (deviceType) {
                DeviceType.Mendocino,
                DeviceType.Humboldt,
                DeviceType.MendocinoCR -> Boom3Megaboom3TutorialPages.values().size
                DeviceType.HumboldtPlus -> HumPlusTutorialPages.values().size
                DeviceType.MendocinoPlus -> MenPlusTutorialPages.values().size
                DeviceType.MotorCity,
                DeviceType.MotorCityPlus -> HyperboomTutorialPages.values().size
                DeviceType.Puccini -> PucciniTutorialPages.values().size
                DeviceType.Chopin -> ChopinTutorialPages.values().size
                else -> Boom3Megaboom3TutorialPages.values().size
            }
        }
    }
}
