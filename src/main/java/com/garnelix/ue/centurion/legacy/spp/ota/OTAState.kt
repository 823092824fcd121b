/*
 * Integer status codes that OTA command responses report.
 */
package com.garnelix.ue.centurion.legacy.spp.ota

enum class OTAState(val code: Int) {
    STATUS_CMD_COMPLETED_OK(0x00),
    STATUS_CMD_IN_PROGRESS(0x01),
    STATUS_CMD_FAILED(0x02),
    STATUS_CMD_TIMEOUT(0x03),
    STATUS_CMD_OTHER_ERROR(0x04);
}
