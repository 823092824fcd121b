/*
 * Mutable record of a device's names, type and image references, whose string color code stays in
 * step with a decoded integer colorCode.
 */
package com.garnelix.ue.boom.core.assetmanager

class DeviceEntity(

    code: String,
    type: String,
    typeName: String,
    displayName: String,
    img: String,
    partyUpImg: String,
    partyUpDotImg: String,
    serialNumber: String?) {

    var type: String = type
    var typeName: String = typeName
    var displayName: String = displayName
    var img: String = img
    var partyUpImg: String = partyUpImg
    var partyUpDotImg: String = partyUpDotImg
    var serialNumber: String? = serialNumber
    /**
     * Integer.decode runs only when the value changes; unparsable text throws before the field is
     * assigned, so code and colorCode stay consistent.
     */
    var code: String = code
        set(value) {
            if(field != value) {
                colorCode = Integer.decode(value)
                field = value
            }
        }
    /**
     * Decoded once from the constructor argument, so construction throws on undecodable text;
     * "0xFF0000" gives 16711680.
     */
    var colorCode: Int = Integer.decode(code)
        private set
}
