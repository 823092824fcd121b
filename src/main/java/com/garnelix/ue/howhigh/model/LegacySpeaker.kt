/*
 * Catalogue of speaker models for help and onboarding screens, each constant bundling icons, name
 * strings, help links, an image scale and whether the model is handled by this package or another
 * app. The companion maps ordinal indexes to constants and back, translates each constant into a
 * DeviceType name, and tests for MOTORCITY. Because byIndex and indexOfValue rely on declaration
 * order, inserting or reordering constants changes what any stored index resolves to.
 */
package com.garnelix.ue.howhigh.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.howhigh.R

/**
 * The first four arguments are positional in every constant: small icon, big icon, name, separate
 * app name. A separateAppName of -1 marks constants with notCompatible false. lottieBtAnimation
 * stays null for the four notCompatible constants other than WONDERBOOM, which also has none.
 * imageScaleRatio ranges from 0.42 (WONDERBOOM) to 1.51 (MOTORCITY).
 */
enum class LegacySpeaker(@DrawableRes val smallIconId: Int,
                         @DrawableRes val bigIconId: Int,
                         @StringRes val nameId: Int,
                         @StringRes val separateAppName: Int,
                         val notCompatible: Boolean,
                         val packageName: String?,
                         val lottieBtAnimation: String? = null,
                         @StringRes val powerOnDescriptionId: Int = R.string.onboarding_speaker_power_on_description,
                         @StringRes val faqUrlId: Int,
                         val imageScaleRatio: Double,
                         @StringRes val howToUrlId: Int) {
    /**
     * BOOM3 and MEGABOOM3 share the big image and the boom3 animation folder and differ mainly in
     * scale, 0.76 against 0.93.
     */
    BOOM3(
        R.mipmap.boom_3,
        R.mipmap.megaboom_3_big,
        R.string.speaker_name_boom_3,
        -1,
        faqUrlId = R.string.help_faq_boom_3,
        notCompatible = false,
        packageName = "com.garnelix.ue.howhigh",
        lottieBtAnimation = "tutorialbtanimations/boom3",
        imageScaleRatio = 0.76,
        howToUrlId = R.string.help_how_to_boom_3),
    MEGABOOM3(
        R.mipmap.mega_boom_3,
        R.mipmap.megaboom_3_big,
        R.string.speaker_name_megaboom_3,
        -1,
        faqUrlId = R.string.help_faq_megaboom_3,
        notCompatible = false,
        packageName = "com.garnelix.ue.howhigh",
        lottieBtAnimation = "tutorialbtanimations/boom3",
        imageScaleRatio = 0.93,
        howToUrlId = R.string.help_how_to_megaboom_3),
    /**
     * BOOM2, BOOM and BOOM_BOOM2 carry identical values apart from nameId, so they resolve the
     * same FAQ and how-to strings.
     */
    BOOM2(
            R.mipmap.boom_boom_2,
            R.mipmap.megaboom_big,
            R.string.speaker_name_boom2,
            -1,
            faqUrlId = R.string.help_faq_boom_boom_2,
            notCompatible = false,
            packageName = "com.garnelix.ue.howhigh",
            lottieBtAnimation = "tutorialbtanimations/boom",
            imageScaleRatio = 0.75,
            howToUrlId = R.string.help_how_to_boom_boom_2),
    BOOM(
        R.mipmap.boom_boom_2,
        R.mipmap.megaboom_big,
        R.string.speaker_name_boom,
        -1,
        faqUrlId = R.string.help_faq_boom_boom_2,
        notCompatible = false,
        packageName = "com.garnelix.ue.howhigh",
        lottieBtAnimation = "tutorialbtanimations/boom",
        imageScaleRatio = 0.75,
        howToUrlId = R.string.help_how_to_boom_boom_2),
    BOOM_BOOM2(
        R.mipmap.boom_boom_2,
        R.mipmap.megaboom_big,
        R.string.speaker_name_boom_boom2,
        -1,
        faqUrlId = R.string.help_faq_boom_boom_2,
        notCompatible = false,
        packageName = "com.garnelix.ue.howhigh",
        lottieBtAnimation = "tutorialbtanimations/boom",
        imageScaleRatio = 0.75,
        howToUrlId = R.string.help_how_to_boom_boom_2),
    MEGABOOM(
        R.mipmap.mega_boom,
        R.mipmap.megaboom_big,
        R.string.speaker_name_megaboom,
        -1,
        faqUrlId = R.string.help_faq_megaboom,
        notCompatible = false,
        packageName = "com.garnelix.ue.howhigh",
        lottieBtAnimation = "tutorialbtanimations/boom",
        imageScaleRatio = 0.93,
        howToUrlId = R.string.help_how_to_megaboom),
    /**
     * WONDERBOOM is the only constant with a null packageName and no Lottie animation. Its device
     * type name in toDeviceTypeName is a literal string.
     */
    WONDERBOOM(
            R.mipmap.wonder_boom,
            R.drawable.wonderboom_big,
            R.string.speaker_name_wonderboom,
            -1,
            faqUrlId = R.string.help_faq_wonderboom,
            notCompatible = true,
            packageName = null,
            imageScaleRatio = 0.42,
            howToUrlId = R.string.help_how_to_wonderboom),
    /**
     * ROLL reuses its own speaker name as separateAppName.
     */
    ROLL(
        R.mipmap.roll,
        R.drawable.roll_big,
        R.string.speaker_name_roll,
        R.string.speaker_name_roll,
        faqUrlId = R.string.help_faq_roll_roll_2,
        notCompatible = true,
        packageName = "com.garnelix.ueroll",
        imageScaleRatio = 0.7,
        howToUrlId = R.string.help_how_to_roll_roll_2),
    /**
     * BLAST, MEGABLAST and BLAST_MEGABLAST share one package and one separate app name string.
     */
    BLAST(
        R.mipmap.blast,
        R.drawable.blast_big,
        R.string.speaker_name_blast,
        R.string.onboarding_speaker_app_name_blast_and_megablast,
        faqUrlId = R.string.help_faq_blast,
        notCompatible = true,
        packageName = "com.garnelix.newjackcity",
        imageScaleRatio = 0.78,
        howToUrlId = R.string.help_how_to_blast),
    MEGABLAST(
        R.mipmap.mega_blast,
        R.drawable.blast_big,
        R.string.speaker_name_megablast,
        R.string.onboarding_speaker_app_name_blast_and_megablast,
        faqUrlId = R.string.help_faq_megablast,
        notCompatible = true,
        packageName = "com.garnelix.newjackcity",
        imageScaleRatio = 0.98,
        howToUrlId = R.string.help_how_to_megablast),
    BLAST_MEGABLAST(
        R.mipmap.mega_blast,
        R.drawable.blast_big,
        R.string.speaker_name_blast_and_megablast,
        R.string.onboarding_speaker_app_name_blast_and_megablast,
        faqUrlId = R.string.help_faq_megablast,
        notCompatible = true,
        packageName = "com.garnelix.newjackcity",
        imageScaleRatio = 0.78,
        howToUrlId = R.string.help_how_to_megablast),
    /**
     * MOTORCITY is the only constant that overrides powerOnDescriptionId. Both of its images come
     * from drawables rather than mipmaps.
     */
    MOTORCITY(
            R.drawable.mc_speaker_image_small,
            R.drawable.mc_connect_to_bt_tutorial,
            R.string.speaker_name_motorcity,
            -1,
            notCompatible = false,
            packageName = "com.garnelix.ue.howhigh",
            lottieBtAnimation = "tutorialbtanimations/hyperboom",
            powerOnDescriptionId = R.string.onboarding_speaker_motorcity_power_on_description,
            faqUrlId = R.string.help_faq_hyperboom,
            imageScaleRatio = 1.51,
            howToUrlId = R.string.help_how_to_hyperboom),
    PUCCINI(
            R.drawable.puccini_image_help,
            R.drawable.puccini_connect_to_bt_tutorial,
            R.string.speaker_name_puccini,
            -1,
            notCompatible = false,
            packageName = "com.garnelix.ue.howhigh",
            lottieBtAnimation = "tutorialbtanimations/puccini",
            faqUrlId = R.string.help_faq_epicboom,
            imageScaleRatio = 1.0,
            howToUrlId = R.string.help_how_to_epicboom),
    CHOPIN(
            R.drawable.chopin_image_help,
            R.drawable.chopin_connect_to_bt_tutorial,
            R.string.speaker_name_chopin,
            -1,
            notCompatible = false,
            packageName = "com.garnelix.ue.howhigh",
            lottieBtAnimation = "tutorialbtanimations/chopin",
            faqUrlId = R.string.help_faq_everboom,
            imageScaleRatio = 0.6,
            howToUrlId = R.string.help_how_to_everboom),
    /**
     * HUM_PLUS and MEN_PLUS reuse MEGABOOM3's big image and the boom3 animation folder.
     */
    HUM_PLUS(
            R.drawable.hum_plus_image_help,
            R.mipmap.megaboom_3_big,
            R.string.speaker_name_hum_plus,
            -1,
            faqUrlId = R.string.help_faq_hum_plus,
            notCompatible = false,
            packageName = "com.garnelix.ue.howhigh",
            lottieBtAnimation = "tutorialbtanimations/boom3",
            imageScaleRatio = 0.93,
            howToUrlId = R.string.help_how_to_hum_plus),
    MEN_PLUS(
            R.drawable.men_plus_image_help,
            R.mipmap.megaboom_3_big,
            R.string.speaker_name_men_plus,
            -1,
            faqUrlId = R.string.help_faq_men_plus,
            notCompatible = false,
            packageName = "com.garnelix.ue.howhigh",
            lottieBtAnimation = "tutorialbtanimations/boom3",
            imageScaleRatio = 0.76,
            howToUrlId = R.string.help_how_to_men_plus);

    companion object {

        /**
         * Valid indexes run from 0 to 15 across the 16 constants. For example, byIndex(3) gives
         * BOOM, while -1 or 16 also fall back to BOOM. values() builds a fresh array on each call,
         * and it is called twice here.
         */
        fun byIndex(index: Int): LegacySpeaker =
                if (index in 0 until values().size) values()[index]
                else BOOM

        /**
         * For any constant x, byIndex(indexOfValue(x)) returns x.
         */
        fun indexOfValue(value: LegacySpeaker): Int = value.ordinal

        /**
         * The when has no else branch, so adding a constant fails to compile until it is mapped
         * here. BOOM2 and BOOM_BOOM2 both map to Maximus, and MEGABLAST and BLAST_MEGABLAST both
         * map to Brooklyn, so a name cannot be turned back into one constant.
         */
        fun toDeviceTypeName(value: LegacySpeaker): String = when (value) {
            BOOM3 -> DeviceType.Mendocino.typeName
            MEGABOOM3 -> DeviceType.Humboldt.typeName
            BOOM2 -> DeviceType.Maximus.typeName
            BOOM -> DeviceType.Kora.typeName
            BOOM_BOOM2 -> DeviceType.Maximus.typeName
            MEGABOOM -> DeviceType.Titus.typeName
            ROLL -> DeviceType.Caribe.typeName
            WONDERBOOM -> "Wonderboom"
            BLAST -> DeviceType.Manhattan.typeName
            MEGABLAST -> DeviceType.Brooklyn.typeName
            BLAST_MEGABLAST -> DeviceType.Brooklyn.typeName
            MOTORCITY -> DeviceType.MotorCity.typeName
            PUCCINI -> DeviceType.Puccini.typeName
            CHOPIN -> DeviceType.Chopin.typeName
            HUM_PLUS -> DeviceType.HumboldtPlus.typeName
            MEN_PLUS -> DeviceType.MendocinoPlus.typeName
        }

        /**
         * Same result as comparing value with MOTORCITY.
         */
        fun isMotorCity(value: LegacySpeaker) = when (value) {
            MOTORCITY -> true
            else -> false
        }
    }
}
