/*
 * Holds five equalizer band levels, from bass to treble, and converts them between a device byte
 * payload, a ByteArray and an Android Parcel. Each form uses the same fixed order (bass, midBass,
 * mid, midTreble, treble), so any reordering must change every form together.
 */
package com.garnelix.ue.centurion.eq

import android.os.Parcel
import android.os.Parcelable
import com.garnelix.ue.centurion.utils.DataUnpacker


data class EQProfile(
        var bass: Int = 0,
        var midBass: Int = 0,
        var mid: Int = 0,
        var midTreble: Int = 0,
        var treble: Int = 0 ): Parcelable {

    /**
     * Reads one byte per band from the payload in band order, so the payload must hold at least
     * five bytes.
     */
    constructor(payload: ByteArray) : this() {
        val unpacker = DataUnpacker(payload)
        bass = unpacker.byte.toInt()
        midBass = unpacker.byte.toInt()
        mid = unpacker.byte.toInt()
        midTreble = unpacker.byte.toInt()
        treble = unpacker.byte.toInt()
    }

    /**
     * toByte keeps only the low 8 bits, so values outside EQ_BAND_MIN..EQ_BAND_MAX wrap; for
     * example, 200 becomes -56.
     */
    fun getBands(): ByteArray {
        val bands = ByteArray(EQ_BAND_COUNT)
        bands[0] = bass.toByte()
        bands[1] = midBass.toByte()
        bands[2] = mid.toByte()
        bands[3] = midTreble.toByte()
        bands[4] = treble.toByte()
        return bands
    }

    override fun describeContents():Int {
        return 0
    }

    /**
     * Parcel data is read back sequentially, so this write order must match the read order in
     * createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(bass)
        out.writeInt(midBass)
        out.writeInt(mid)
        out.writeInt(midTreble)
        out.writeInt(treble)
    }

    class Creator : Parcelable.Creator<EQProfile> {

        override fun createFromParcel(parcel: Parcel): EQProfile {
            return EQProfile(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<EQProfile?> {
            return kotlin.arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<EQProfile> = Creator()
        const val EQ_BAND_MIN = -128L
        const val EQ_BAND_MAX = 127L
        const val EQ_BAND_COUNT = 5
    }
}
