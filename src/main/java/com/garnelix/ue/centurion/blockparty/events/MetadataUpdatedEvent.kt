/*
 * Event naming the member address whose metadata changed; only this module creates it.
 */
package com.garnelix.ue.centurion.blockparty.events

import com.garnelix.ue.centurion.utils.MAC

class MetadataUpdatedEvent internal constructor(
    val address: MAC
)
