/*
 * Maps the one-byte command codes of the upgrade protocol to named values. UNKNOWN collects any
 * code that is not listed.
 */
package com.garnelix.ue.centurion.cpp.ota

enum class StrettoCommand(val code: Int) {
	UPGRADE_START_REQ(0x01),
	UPGRADE_START_CFM(0x02),
	UPGRADE_DATA_BYTES_REQ(0x03),
	UPGRADE_DATA(0x04),
	UPGRADE_ABORT_REQ(0x07),
	UPGRADE_ABORT_CFM(0x08),
	UPGRADE_TRANSFER_COMPLETE_IND(0x0B),
	UPGRADE_TRANSFER_COMPLETE_RES(0x0C),
	UPGRADE_PROCEED_TO_COMMIT(0x0E),
	UPGRADE_COMMIT_REQ(0x0F),
	UPGRADE_COMMIT_CFM(0x10),
	UPGRADE_ERROR_IND(0x11),
	UPGRADE_COMPLETE_IND(0x12),
	UPGRADE_SYNC_REQ(0x13),
	UPGRADE_SYNC_CFM(0x14),
	UPGRADE_START_DATA_REQ(0x15),
	UPGRADE_IS_VALIDATION_DONE_REQ(0x16),
	UPGRADE_IS_VALIDATION_DONE_CFM(0x17),
	UPGRADE_ERROR_RES(0x1F),
	UNKNOWN(-1);

	companion object {
		/**
		 * Searches the values in order and never throws. For example, fromCode(0x05) returns
		 * UNKNOWN because no constant uses 0x05.
		 */
		fun fromCode(code: Int): StrettoCommand {
			return values().find { it.code == code } ?: UNKNOWN
		}
	}
}
