/*
 * Keeps an equalizer screen and the active device in step, translating band values between the
 * view's range and the device's -128..127 range. update fetches the device's preset, custom bands
 * and type together, records the type and passes the result to onEQInfoUpdated, which picks the
 * preset index, copies the bands into customProfile and refreshes the view. User band changes go
 * through onBandsUpdated, which writes customProfile, pushes the bands through eqUpdater and
 * switches the selection to CUSTOM. For MendocinoCR devices, custom bands are stored in
 * EQPresetStorage per device address instead of being read from the device, and EQSet feature
 * versions up to 3 get a STANDARD-then-custom resend.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.eq.EQPreset
import com.garnelix.ue.boom.core.eq.EQPresetStorage
import com.garnelix.ue.boom.core.eq.EqualizerProfile
import com.garnelix.ue.boom.core.eq.IEQProfileProvider
import com.garnelix.ue.boom.core.utils.ValueUpdater
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.cpp.device.CPPDevice
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.eq.EQProfile
import com.garnelix.ue.centurion.eq.EQSetting
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.howhigh.contract.IBaseEQPresenter
import com.garnelix.ue.howhigh.contract.IBaseEQView
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import timber.log.Timber

abstract class BaseEQPresenter<V : IBaseEQView>(
    deviceManager: DeviceManager,
    private val eqPresetStorage: EQPresetStorage
) : ActiveDeviceDependedPresenter<V>(deviceManager), IBaseEQPresenter {

    /**
     * Index into presets for the selected setting; onBandsUpdated reads presets at this index, so
     * it must stay within the list.
     */
    protected var currentPresetIndex: Int = 0
    /**
     * Set only when update succeeds; onBandsUpdated and onEQInfoUpdated read it, so calling them
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var deviceType: DeviceType

    /**
     * When null, preset display is skipped and non-custom presets cannot be resolved to band
     * values.
     */
    var eqProfileProvider: IEQProfileProvider? = null

    /**
     * Assigned from outside; setCustomEQ silently drops values until it is initialized.
     */
    internal lateinit var eqUpdater: ValueUpdater<EQProfile>

    /**
     * Device band range is a signed byte, 127 down to -128.
     */
    private val centurionEQMaxValue = 127
    private val centurionEQMinValue = -128
    /**
     * Working copy of the custom bands in device units, mutated in place by onBandsUpdated and
     * onEQInfoUpdated rather than replaced.
     */
    internal var customProfile =
        EqualizerProfile(EQSetting.CUSTOM, 0, 0, 0, 0, 0)

    private fun saveCustomEQ(customProfile: EqualizerProfile) {
        val currentPreset =
            eqPresetStorage.oneCustomSupportedPresets.toMutableList().apply {
                // Entries are keyed by the lowercased device address, so removing before adding
                // leaves one custom entry per device; a null address gives the key custom_null.
                removeAll { it.name == "custom_${device?.address?.lowercase()}" }
                add(
                    EQPreset(
                        name = "custom_${device?.address?.lowercase()}",
                        profile = customProfile.eqProfile
                    )
                )
            }
        // The whole list is written back, replacing what was stored.
        eqPresetStorage.oneCustomSupportedPresets = currentPreset
    }

    override fun onBandsUpdated(bass: Int, midBass: Int, mid: Int, midTreble: Int, treble: Int) {
        // Each view value is scaled separately for the positive and negative sides, see
        // convertEQToCenturion.
        val mBass = convertEQToCenturion(bass)
        val mMidBass = convertEQToCenturion(midBass)
        val mMid = convertEQToCenturion(mid)
        val mMidTreble = convertEQToCenturion(midTreble)
        val mTreble = convertEQToCenturion(treble)

        customProfile.eqProfile.bass = mBass
        customProfile.eqProfile.midBass = mMidBass
        customProfile.eqProfile.mid = mMid
        customProfile.eqProfile.midTreble = mMidTreble
        customProfile.eqProfile.treble = mTreble

        // Bands are pushed to the device before the selection switches, so setEQSetting(CUSTOM)
        // afterwards resends the same values.
        this.setCustomEQ(mBass, mMidBass, mMid, mMidTreble, mTreble)
        // Moving any band turns the selection into CUSTOM. If presets has no CUSTOM, indexOf
        // gives -1 and currentPresetIndex becomes -1, and the next band change would then index
        // out of range.
        if (presets[currentPresetIndex] != EQSetting.CUSTOM) {
            currentPresetIndex = presets.indexOf(EQSetting.CUSTOM)
            setEQSetting(EQSetting.CUSTOM)
            eqProfileProvider?.let { view?.showPreset(EQSetting.CUSTOM, it) }
        }
        // Only MendocinoCR keeps custom bands locally, and every change overwrites the stored
        // entry.
        if (deviceType == DeviceType.MendocinoCR) {
            //Save custom EQ
            saveCustomEQ(customProfile)
        }
    }

    fun update(device: Device) {
        subscribeToVisibleLifecycle(
            Single.zip(
                device.getEQSetting(),
                getCustomEQ(device),
                device.getDeviceType().onErrorReturn { DeviceType.Unknown }
            ) { eqSettings, eqProfile, deviceType ->
                return@zip Triple(eqSettings, eqProfile, deviceType)
            }
                .applyBackgroundTaskSchedulers()
                .subscribe({ (eqSettings, eqProfile, deviceType) ->
                    this.deviceType = deviceType
                    // deviceType is assigned first because onEQInfoUpdated reads it.
                    onEQInfoUpdated(eqSettings, eqProfile)
                }, { Timber.e("Failed to update eq") })
        )
    }

    /**
     * MendocinoCR custom bands come from local storage keyed by address; other types read them
     * from the device.
     */
    private fun getCustomEQ(device: Device): Single<EQProfile> {
        return device.getDeviceType().onErrorReturn { DeviceType.Unknown }
            .flatMap { type ->
                if (type == DeviceType.MendocinoCR) {
                    val deviceEQList =
                        eqPresetStorage.oneCustomSupportedPresets
                    val customProfile = deviceEQList?.firstOrNull {
                        it.name == "custom_${device.address?.lowercase()}"
                    }
                    if (customProfile != null) {
                        Single.just(customProfile.profile)
                    } else {
                        // With no saved entry for this address, the custom bands start flat at
                        // zero.
                        Single.just(EQProfile(0, 0, 0, 0, 0))
                    }
                } else {
                    device.getCustomEQ()
                }
            }.applyBackgroundTaskSchedulers()
    }

    open fun onEQInfoUpdated(eqSetting: EQSetting, eqProfile: EQProfile) {
        // Unknown settings fall back to index 0 so that presets[currentPresetIndex] stays
        // within bounds.
        currentPresetIndex = presets.indexOf(eqSetting).let { if (it == -1) 0 else it }

        customProfile.eqProfile.bass = eqProfile.bass
        customProfile.eqProfile.midBass = eqProfile.midBass
        customProfile.eqProfile.mid = eqProfile.mid
        customProfile.eqProfile.midTreble = eqProfile.midTreble
        customProfile.eqProfile.treble = eqProfile.treble
        // The resend is needed only when CUSTOM is active on a MendocinoCR and its EQSet feature
        // is version 3 or lower; a missing feature skips it.
        if (deviceType == DeviceType.MendocinoCR && eqSetting == EQSetting.CUSTOM) {
            device?.let {
                val eqSetFeature = (it as CPPDevice).featureMapper.getFeature(Features.EQSet.id)
                eqSetFeature?.let { fi ->
                    if (fi.version <= 3) {
                        handleMenCRCustomEQ(eqSetting, customProfile.eqProfile)
                    }
                }
            }
        }
        updateView(eqSetting)
    }

    // Switches the device to the standard preset, then reapplies the custom bands after a short delay
    private fun handleMenCRCustomEQ(customSetting: EQSetting, customProfile: EQProfile) {
        // Nothing happens without a device or a STANDARD profile from the provider; errors
        // anywhere in the chain are swallowed by onErrorComplete.
        device?.let { cppDevice ->
            eqProfileProvider?.getProfile(EQSetting.STANDARD)?.eqProfile?.let { profile ->
                subscribeToVisibleLifecycle(
                    cppDevice.setEQSetting(EQSetting.STANDARD, profile)
                        .andThen(Completable.timer(200, TimeUnit.MILLISECONDS))
                        .andThen(
                            Completable.fromAction {
                                setCustomEQ(
                                    customProfile.bass,
                                    customProfile.midBass,
                                    customProfile.mid,
                                    customProfile.midTreble,
                                    customProfile.treble
                                )
                            }
                        )
                        .onErrorComplete()
                        .applyBackgroundTaskSchedulers()
                        .subscribe {
                            // Because errors complete the chain, the view is refreshed with the
                            // custom setting even if sending failed.
                            updateView(customSetting)
                        }
                )
            }
        }
    }

    private fun updateView(currentSetting: EQSetting) {
        view?.let {
            eqProfileProvider?.let { provider ->
                it.showPreset(currentSetting, provider)
            }
            // CUSTOM uses the locally held bands, other settings the provider's fixed profile; a
            // missing profile leaves the bands unchanged.
            val currentProfile = if (currentSetting == EQSetting.CUSTOM) {
                customProfile
            } else {
                eqProfileProvider?.getProfile(currentSetting)
            }
            currentProfile?.let { profile ->
                it.updateBands(
                    this.convertEQFromCenturion(profile.eqProfile.bass),
                    this.convertEQFromCenturion(profile.eqProfile.midBass),
                    this.convertEQFromCenturion(profile.eqProfile.mid),
                    this.convertEQFromCenturion(profile.eqProfile.midTreble),
                    this.convertEQFromCenturion(profile.eqProfile.treble)
                )
            }
        }
    }

    protected fun setEQSetting(setting: EQSetting) {
        device?.let {
            subscribeToVisibleLifecycle(
                it.getDeviceType()
                    .flatMapCompletable { type ->
                        val eqProfile =
                            if (type == DeviceType.MendocinoCR && setting == EQSetting.CUSTOM) {
                                // For MendocinoCR, CUSTOM is applied by resending the stored bands
                                // through eqUpdater instead of calling setEQSetting on the device.
                                val customEQProfile = customProfile.eqProfile
                                Completable.fromAction {
                                    customEQProfile.let { profile ->
                                        setCustomEQ(
                                            profile.bass,
                                            profile.midBass,
                                            profile.mid,
                                            profile.midTreble,
                                            profile.treble
                                        )
                                    }
                                }
                            } else {
                                // Other settings send the provider's band values for that preset
                                // together with the setting.
                                val provider = eqProfileProvider
                                val currentProfile = provider?.getProfile(setting)?.eqProfile
                                if (provider == null || currentProfile == null) {
                                    null
                                } else {
                                    it.setEQSetting(setting, currentProfile)
                                }
                            }
                        eqProfile
                    }
                    .applyBackgroundTaskSchedulers()
                    .subscribe(
                        { updateView(setting) },
                        { error -> Timber.e("Failed to set EQ settings") }
                    )
            )
        }
    }

    /**
     * Sends through eqUpdater rather than the device directly.
     */
    fun setCustomEQ(bass: Int, midBass: Int, mid: Int, midTreble: Int, treble: Int) {
        if (::eqUpdater.isInitialized) {
            eqUpdater.setValue(EQProfile(bass, midBass, mid, midTreble, treble))
        }
    }

    /**
     * Positive values scale by 127/eqMaxValue, negative by -128/eqMinValue; with a view range of
     * -12..12, 6 becomes 63.5, rounded to 64, and -6 becomes -64.
     */
    private fun convertEQToCenturion(value: Int): Int {
        return if (value >= 0) {
            (value.toFloat() * centurionEQMaxValue / this.eqMaxValue).roundToInt()
        } else {
            (value.toFloat() * centurionEQMinValue / this.eqMinValue).roundToInt()
        }
    }

    /**
     * Inverse of convertEQToCenturion; with a view range of -12..12, 64 gives 6.05, rounded to 6,
     * and -64 gives -6, so whole view steps survive a round trip.
     */
    private fun convertEQFromCenturion(value: Int): Int {
        return if (value >= 0) {
            (value.toFloat() * this.eqMaxValue / centurionEQMaxValue).roundToInt()
        } else {
            (value.toFloat() * this.eqMinValue / centurionEQMinValue).roundToInt()
        }
    }

    /**
     * Order defines currentPresetIndex; CUSTOM should be present for onBandsUpdated to select it.
     */
    abstract val presets: List<EQSetting>

    /**
     * The view band range; eqMaxValue should be positive and eqMinValue negative so conversions
     * keep each value's sign.
     */
    abstract val eqMaxValue: Int

    abstract val eqMinValue: Int
}
