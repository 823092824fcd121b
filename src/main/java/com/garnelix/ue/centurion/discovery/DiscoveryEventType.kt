package com.garnelix.ue.centurion.discovery

/**
 * Kind of change reported in a DiscoveryEvent for one device.
 */
enum class DiscoveryEventType  {
    /**
     * New device found
     */
    Found,

    /**
     * Device was not found in the last search session
     */
    Lost,

    /**
     * Updated information about this device
     */
    Updated
}
