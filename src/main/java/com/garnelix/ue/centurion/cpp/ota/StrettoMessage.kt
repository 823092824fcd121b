/*
 * Holds an upgrade command and its payload. It can be parsed from a raw frame, packed back into
 * bytes, and compared by content.
 */
package com.garnelix.ue.centurion.cpp.ota

import com.garnelix.ue.centurion.utils.DataPacker
import unsigned.toUByte
import unsigned.toUInt

open class StrettoMessage(
		open var command: StrettoCommand,
		open var payload: ByteArray = byteArrayOf()
) {
	/**
	 * Reads the command from byte 0 and skips the length field at bytes 1 and 2. For example,
	 * {0x04, 0x00, 0x02, 0xAA, 0xBB} gives UPGRADE_DATA with payload {0xAA, 0xBB}. A frame shorter
	 * than three bytes makes the indexing or copyOfRange throw.
	 */
	constructor(data: ByteArray) : this(
			command = StrettoCommand.fromCode(data[0].toUInt()),
			payload = data.copyOfRange(COMMAND_PAYDATA_OFFSET, data.size)
	)

	companion object {
		const val COMMAND_HEADER_LENGTH = 0x02
		const val COMMAND_PAYDATA_OFFSET = 0x03
		const val COMMAND_MIN_SIZE = 0x03
	}

	fun buildCommandData(): ByteArray {
		return DataPacker()
				.add(command.code.toUByte())
				.add(payload.size)
				.add(payload)
				.build()
	}

	/**
	 * Equality compares array contents, so equal bytes match even across subclasses.
	 */
	override fun equals(other: Any?): Boolean = when {
		other is StrettoMessage -> command == other.command && payload.contentEquals(other.payload)
		else -> false
	}

	override fun hashCode(): Int {
		var result = command.code
		result = 31 * result + payload.contentHashCode()
		return result
	}

}
