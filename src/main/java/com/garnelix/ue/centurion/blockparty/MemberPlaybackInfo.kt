package com.garnelix.ue.centurion.blockparty

/**
 * What a block party member is playing, as its metadata notifications report it.
 */
class MemberPlaybackInfo(
    var title: String = "",
    var artist: String = "",
    var album: String = ""
)
