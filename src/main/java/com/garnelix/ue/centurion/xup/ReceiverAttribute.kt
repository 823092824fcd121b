/*
 * Maps an attribute code to an enum value by exact integer match; the entries are not declared in
 * code order, which the linear search does not depend on.
 */
package com.garnelix.ue.centurion.xup

enum class ReceiverAttribute(val code: Int) {
    Color(0x12),
    Flags(0x1c),
    Volume(0x1e),
    Name(0x18),
    Battery(0x1a),
    FWversion(0x14),
    HWtype(0x20),
    HWversion(0x22),
    XUPversion(0x24),
    BroadcasterAddress(0x26),
    Identify(0x28),
    AutoConnect(0x2a),
    Unknown(-1);

    companion object {
        fun getReceiverAttribute(code: Int): ReceiverAttribute {
            ReceiverAttribute.values().forEach {
                if (it.code == code)
                    return it
            }
            // Any unlisted code, such as 0x16, returns Unknown.
            return Unknown
        }
    }
}
