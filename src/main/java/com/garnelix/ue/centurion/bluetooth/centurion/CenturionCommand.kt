package com.garnelix.ue.centurion.bluetooth.centurion

/**
 * The older SPP layer names the same legacy command set under this package.
 */
typealias CenturionCommand = com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
