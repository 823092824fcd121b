/*
 * Maps the resume-point codes of the upgrade protocol to names, with UNKNOWN as the fallback.
 */
package com.garnelix.ue.centurion.cpp.ota

enum class StrettoResumePoint(val code: Int) {
	UPGRADE_RESUME_POINT_START(0x00),
	UPGRADE_RESUME_POINT_PRE_VALIDATE(0x01),
	UPGRADE_RESUME_POINT_PRE_REBOOT(0x02),
	UPGRADE_RESUME_POINT_POST_REBOOT(0x03),
	UPGRADE_RESUME_POINT_POST_COMMIT(0x05),
	UNKNOWN(-1);

	companion object {
		/**
		 * A code that is not listed, such as 0x04, returns UNKNOWN.
		 */
		fun fromCode(code: Int): StrettoResumePoint {
			return values().find { it.code == code } ?: UNKNOWN
		}
	}
}
