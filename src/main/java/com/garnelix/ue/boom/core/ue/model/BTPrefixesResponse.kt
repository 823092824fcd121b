package com.garnelix.ue.boom.core.ue.model

/**
 * Bluetooth name prefixes, each a regular expression a speaker name is matched against.
 */
class BTPrefixesResponse(
    var prefixes: List<String> = emptyList()
)
