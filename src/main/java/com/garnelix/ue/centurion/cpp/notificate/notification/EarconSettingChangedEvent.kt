/*
 * Decodes an earcon setting change into a language and an on or off state; only the state is
 * passed to PropertyChangedEvent as its value.
 */
package com.garnelix.ue.centurion.cpp.notificate.notification

import com.garnelix.ue.centurion.cpp.devicedata.parcel.BooleanResponseParcel
import com.garnelix.ue.centurion.devicedata.Language
import com.garnelix.ue.centurion.utils.DataUnpacker

/**
 * Earcon setting change event
 */
class EarconSettingChangedEvent( val language : Language,
                                 val earconState : Boolean
) : PropertyChangedEvent<Boolean>(earconState) {
    companion object {

        fun buildFromPaydata( paydata: ByteArray): EarconSettingChangedEvent {

            val unpacker = DataUnpacker(paydata)
            // The language read comes first and byteArray second, in argument order, so the
            // boolean is parsed from what the unpacker yields after the language code.
            return EarconSettingChangedEvent(
                    language = Language.getByCode( unpacker.uByte ),
                    earconState = BooleanResponseParcel.parcePayload(unpacker.byteArray)
            )
        }
    }


}
