package com.garnelix.ue.centurion.cpp.ota

/**
 * Status codes the device reports during an upgrade. Success values sit below 0x10, errors run
 * from 0x10, and warnings start at 0x80.
 */
enum class StrettoError(val code: Int) {
	UPGRADE_HOST_SUCCESS(0x00),
	UPGRADE_HOST_OEM_VALIDATION_SUCCESS(0x01),

	/** Generic failure **/
	UPGRADE_HOST_ERROR_INTERNAL_ERROR_DEPRECATED(0x10),

	/** The data doesn't belong to any existing Upgrade **/
	UPGRADE_HOST_ERROR_UNKNOWN_ID(0x11),

	/** Header, payload or footer is wrong size **/
	UPGRADE_HOST_ERROR_BAD_LENGTH_DEPRECATED(0x12),

	/** The hardware variant does not match the upgrade file **/
	UPGRADE_HOST_ERROR_WRONG_VARIANT(0x13),

	/** The partition number does not match the LFS map. **/
	UPGRADE_HOST_ERROR_WRONG_PARTITION_NUMBER(0x14),

	/** The incoming partition size does not match the expected value. **/
	UPGRADE_HOST_ERROR_PARTITION_SIZE_MISMATCH(0x15),

	/**
	 * This is marked deprecated and carries no description. The code is kept so that values
	 * received from older devices still map.
	 */
	UPGRADE_HOST_ERROR_PARTITION_TYPE_NOT_FOUND_DEPRECATED(0x16),

	/** Device is ready to open partition for writing. But driver fails to do so. **/
	UPGRADE_HOST_ERROR_PARTITION_OPEN_FAILED(0x17),

	UPGRADE_HOST_ERROR_PARTITION_WRITE_FAILED_DEPRECATED(0x18),

	UPGRADE_HOST_ERROR_PARTITION_CLOSE_FAILED_DEPRECATED(0x19),

	/**
	 * The device reports this when validation of the upgrade image fails.
	 */
	UPGRADE_HOST_ERROR_SFS_VALIDATION_FAILED(0x1A),

	UPGRADE_HOST_ERROR_OEM_VALIDATION_FAILED_DEPRECATED(0x1B),
	UPGRADE_HOST_ERROR_UPDATE_FAILED(0x1C),

	/** Host OS is not in the correct state for upload **/
	UPGRADE_HOST_ERROR_APP_NOT_READY(0x1D),

	/**
	 * The codes from 0x1E to 0x20 cover problems with the loader and its messages.
	 */
	UPGRADE_HOST_ERROR_LOADER_ERROR(0x1E),

	UPGRADE_HOST_ERROR_UNEXPECTED_LOADER_MSG(0x1F),
	UPGRADE_HOST_ERROR_MISSING_LOADER_MSG(0x20),

	/** Battery has insufficient charge left. **/
	UPGRADE_HOST_ERROR_BATTERY_LOW(0x21),

	/** Device couldn't match the sync ID **/
	UPGRADE_HOST_ERROR_INVALID_SYNC_ID(0x22),

	/** Device is in a generic error state and must be rebooted **/
	UPGRADE_HOST_ERROR_IN_ERROR_STATE(0x23),

	/** Device do not have enough memory for an require operation **/
	UPGRADE_HOST_ERROR_NO_MEMORY(0x24),

	/** New Platform Loader Protocol Errors **/
	UPGRADE_HOST_ERROR_SQIF_ERASE(0x25),
	UPGRADE_HOST_ERROR_SQIF_COPY(0x26),
	UPGRADE_HOST_ERROR_AUDIO_SQIF_COPY(0x27),

	/** Header, payload or footer is wrong size **/
	UPGRADE_HOST_ERROR_BAD_LENGTH_PARTITION_PARSE(0x30),
	/**
	 * These are finer-grained length errors, related to the bad-length error above.
	 */
	UPGRADE_HOST_ERROR_BAD_LENGTH_TOO_SHORT(0x31),
	UPGRADE_HOST_ERROR_BAD_LENGTH_UPGRADE_HEADER(0x32),
	UPGRADE_HOST_ERROR_BAD_LENGTH_PARTITION_HEADER(0x33),
	UPGRADE_HOST_ERROR_BAD_LENGTH_SIGNATURE(0x34),
	UPGRADE_HOST_ERROR_BAD_LENGTH_DATAHDR_RESUME(0x35),

	/**
	 * These values name the stage at which OEM validation failed.
	 */
	UPGRADE_HOST_ERROR_OEM_VALIDATION_FAILED_HEADERS(0x38),
	UPGRADE_HOST_ERROR_OEM_VALIDATION_FAILED_UPGRADE_HEADER(0x39),
	UPGRADE_HOST_ERROR_OEM_VALIDATION_FAILED_PARTITION_HEADER1(0x3A),
	UPGRADE_HOST_ERROR_OEM_VALIDATION_FAILED_PARTITION_HEADER2(0x3B),
	UPGRADE_HOST_ERROR_OEM_VALIDATION_FAILED_PARTITION_DATA(0x3C),
	UPGRADE_HOST_ERROR_OEM_VALIDATION_FAILED_FOOTER(0x3D),
	UPGRADE_HOST_ERROR_OEM_VALIDATION_FAILED_MEMORY(0x3E),

	/**
	 * These values break down why a partition failed to close.
	 */
	UPGRADE_HOST_ERROR_PARTITION_CLOSE_FAILED(0x40),
	UPGRADE_HOST_ERROR_PARTITION_CLOSE_FAILED_HEADER(0x41),
	UPGRADE_HOST_ERROR_PARTITION_CLOSE_FAILED_PS_SPACE(0x42),

	/** The partition type and number do not match LFS map. **/
	UPGRADE_HOST_ERROR_PARTITION_TYPE_NOT_MATCHING(0x48),

	/** This partition is already sent to device for writing. **/
	UPGRADE_HOST_ERROR_PARTITION_TYPE_TWO_DFU(0x49),

	UPGRADE_HOST_ERROR_PARTITION_WRITE_FAILED_HEADER(0x50),
	UPGRADE_HOST_ERROR_PARTITION_WRITE_FAILED_DATA(0x51),

	UPGRADE_HOST_ERROR_FILE_TOO_SMALL(0x58),
	UPGRADE_HOST_ERROR_FILE_TOO_BIG(0x59),

	/**
	 * These are numbered internal errors with no further detail given.
	 */
	UPGRADE_HOST_ERROR_INTERNAL_ERROR_1(0x65),
	UPGRADE_HOST_ERROR_INTERNAL_ERROR_2(0x66),
	UPGRADE_HOST_ERROR_INTERNAL_ERROR_3(0x67),
	UPGRADE_HOST_ERROR_INTERNAL_ERROR_4(0x68),
	UPGRADE_HOST_ERROR_INTERNAL_ERROR_5(0x69),
	UPGRADE_HOST_ERROR_INTERNAL_ERROR_6(0x6A),
	UPGRADE_HOST_ERROR_INTERNAL_ERROR_7(0x6B),

	/**
	 * These values are warnings rather than errors, from 0x80 upwards.
	 */
	UPGRADE_HOST_WARN_APP_CONFIG_VERSION_INCOMPATIBLE(0x80),
	UPGRADE_HOST_WARN_SYNC_ID_IS_DIFFERENT(0x81),

	/**
	 * UNKNOWN uses 0xFFFF, not -1, so it stays outside the range of any code listed above.
	 */
	UNKNOWN(0xFFFF);

	companion object {
		fun fromCode(code: Int): StrettoError {
			return values().find { it.code == code } ?: UNKNOWN
		}
	}
}
