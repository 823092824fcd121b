/*
 * Applies a speaker's secondary info to a device record editor (language, sounds and sticky
 * party-up flags), then refreshes the app's sticky party-up and RAM-state user properties for the
 * record.
 */
package com.garnelix.ue.howhigh

import com.garnelix.ue.boom.core.centurion.model.SpeakerSecondaryInfo
import com.garnelix.ue.boom.core.chronicler.DeviceRec.Editor
import com.garnelix.ue.centurion.Device

class SecondaryInfoApplier(
    private val info: SpeakerSecondaryInfo,
    private val device: Device,
    private val app: App
) : (Editor) -> Unit {
    override fun invoke(editor: Editor) {
        editor.apply {
            language = info.language
            isSoundsOn = info.sounds
            isStickyPartyUpEnabled = info.isStickyPartyUpEnabled
            // Both calls sit inside apply, so address resolves against the editor and they run
            // after the new flags are set.
            app.updateStickyPartyUpStateUserProperty(address)
            app.updateRamStateUserProperty(address)
        }
    }
}
