/*
 * Mutable speaker record whose equality and hash rest on address alone.
 */
package com.garnelix.ue.howhigh.manager

data class SpeakerItem(
    var address: String,
    var name: String,
    var color: Int,
    var userSoc: Int? = null,
    var realSoc: Int? = null,
    var state: SpeakerItemState,
) {
    /**
     * Other fields are ignored, so an item still matches after its name, color or state changes.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is SpeakerItem) return false
        return address == other.address
    }

    override fun hashCode(): Int {
        return address.hashCode()
    }
}
