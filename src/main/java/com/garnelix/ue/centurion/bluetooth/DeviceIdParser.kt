package com.garnelix.ue.centurion.bluetooth

import kotlin.collections.copyOfRange
import kotlin.text.Charsets

/**
 * @suppress
 */
internal object DeviceIdParser : (ByteArray) -> String {
    // A zero byte at index 7 ends a seven-character id.
    override fun invoke(bytes: ByteArray): String = String(
          if (bytes[7] == 0.toByte()) {
              bytes.copyOfRange(0, 7)
          } else {
              // Without a zero at index 7 the whole array is decoded. Fewer than eight bytes make
              // the index check throw.
              bytes
          }, Charsets.UTF_8)
}
