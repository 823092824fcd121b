/*
 * Turns raw upgrade frames into typed message objects. The byte overload reads the command byte,
 * an unsigned length and the payload bytes with DataUnpacker. It then hands them to the second
 * overload. That overload checks the declared length against the payload and picks the subclass
 * for the command. Each subclass is built from the payload alone, because its class already fixes
 * the command. A frame whose command code is not listed still parses, under UNKNOWN, so only a
 * length mismatch or a failure inside the unpacker stops parsing.
 */
package com.garnelix.ue.centurion.cpp.ota

import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeAbortConfirmationMessage
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeAbortRequestMessage
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeCommitConfirmationMessage
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeCommitRequestMessage
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeCompleteIndicateMessage
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeDataBytesRequestMessage
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeDataMessage
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeErrorIndMessage
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeErrorResMessage
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeIsValidationDoneConfirmationMessage
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeIsValidationDoneRequestMessage
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeProceedToCommitMessage
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeStartConfirmationMessage
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeStartDataRequestMessage
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeStartRequestMessage
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeSyncConfirmationMessage
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeSyncRequestMessage
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeTransferCompleteIndicateMessage
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeTransferCompleteResMessage
import com.garnelix.ue.centurion.utils.DataUnpacker
import unsigned.toUInt

object StrettoMessageFactory {

	/**
	 * The fields are read in a fixed order: command byte, then length, then payload. Changing this
	 * order would misread every frame.
	 */
	fun buildMessage(data: ByteArray): StrettoMessage {
		val unpacker = DataUnpacker(data)
		val cmd = StrettoCommand.fromCode(unpacker.uByte)
		// The length is widened as unsigned, so a length field such as 0xFFFF compares as 65535
		// rather than as a negative number.
		val size = unpacker.short.toUInt()
		val payload = unpacker.byteArray

		return buildMessage(cmd, size, payload)
	}

	fun buildMessage(command: StrettoCommand, length: Int, payload: ByteArray): StrettoMessage {
		// A frame whose declared length differs from the payload it actually carries is rejected
		// with IllegalStateException. For example, a length of 4 with only 3 payload bytes throws.
		if (length != payload.size) throw IllegalStateException("Check failed.")
		val unpack = DataUnpacker(payload)
		// The when is an expression over every enum constant, so adding a constant to
		// StrettoCommand will not compile until a branch is added here.
		return when (command) {
			StrettoCommand.UPGRADE_START_REQ -> UpgradeStartRequestMessage(payload)
			StrettoCommand.UPGRADE_START_CFM -> UpgradeStartConfirmationMessage(payload)
			StrettoCommand.UPGRADE_DATA_BYTES_REQ -> UpgradeDataBytesRequestMessage(payload)
			StrettoCommand.UPGRADE_DATA -> UpgradeDataMessage(payload)
			StrettoCommand.UPGRADE_ABORT_REQ -> UpgradeAbortRequestMessage(payload)
			StrettoCommand.UPGRADE_ABORT_CFM -> UpgradeAbortConfirmationMessage(payload)
			StrettoCommand.UPGRADE_TRANSFER_COMPLETE_IND -> UpgradeTransferCompleteIndicateMessage(payload)
			StrettoCommand.UPGRADE_TRANSFER_COMPLETE_RES -> UpgradeTransferCompleteResMessage(payload)
			StrettoCommand.UPGRADE_PROCEED_TO_COMMIT -> UpgradeProceedToCommitMessage(payload)
			StrettoCommand.UPGRADE_COMMIT_REQ -> UpgradeCommitRequestMessage(payload)
			StrettoCommand.UPGRADE_COMMIT_CFM -> UpgradeCommitConfirmationMessage(payload)
			StrettoCommand.UPGRADE_ERROR_IND -> UpgradeErrorIndMessage(payload)
			StrettoCommand.UPGRADE_COMPLETE_IND -> UpgradeCompleteIndicateMessage(payload)
			StrettoCommand.UPGRADE_SYNC_REQ -> UpgradeSyncRequestMessage(payload)
			StrettoCommand.UPGRADE_SYNC_CFM -> UpgradeSyncConfirmationMessage(payload)
			StrettoCommand.UPGRADE_START_DATA_REQ -> UpgradeStartDataRequestMessage(payload)
			StrettoCommand.UPGRADE_IS_VALIDATION_DONE_REQ -> UpgradeIsValidationDoneRequestMessage(payload)
			StrettoCommand.UPGRADE_IS_VALIDATION_DONE_CFM -> UpgradeIsValidationDoneConfirmationMessage(payload)
			StrettoCommand.UPGRADE_ERROR_RES -> UpgradeErrorResMessage(payload)
			// An unlisted command keeps its payload whole under UNKNOWN.
			StrettoCommand.UNKNOWN -> StrettoMessage(command, payload)
		}
	}
}
