package com.garnelix.ue.centurion.cpp.utils

import android.content.Context
import android.provider.Settings

import com.google.common.base.Preconditions
import com.garnelix.ue.centurion.cpp.device.CPPFunction
import com.garnelix.ue.centurion.cpp.device.CPPMessage
import com.garnelix.ue.centurion.cpp.device.ICPPDevice
import com.garnelix.ue.centurion.cpp.device.IFeatureMapper
import com.garnelix.ue.centurion.utils.getLeastSignificantHalfByte
import com.garnelix.ue.centurion.utils.getMostSignificantHalfByte

object CPPUtils {
    private const val REMOTE_POWER_SUPPORT_VERSION = 2

    /**
     * check if message is expected.
     *
     * @param messageData      message
     * @param feature          feature
     * @param function         function
     * @param swId             swId
     * @return true if expected
     */
    fun checkExpectedMessage(
        messageData: ByteArray,
        feature: Int,
        function: Int,
        swId: Int
    )
            : Boolean {
        // Only guards against null; an array shorter than two bytes still throws on indexing.
        Preconditions.checkNotNull(messageData)
        // Byte 0 is the feature id; byte 1 packs function (high nibble) and software id (low
        // nibble).
        return messageData[0].toInt() == feature && checkFunctionAndSWIF(
            messageData[1],
            function,
            swId
        )
    }

    /**
     * Variant that ignores the software id nibble and matches feature and function only.
     */
    fun checkExpectedMessage(
        messageData: ByteArray,
        feature: Int,
        function: Int
    )
            : Boolean {
        Preconditions.checkNotNull(messageData)
        return messageData[0].toInt() == feature && getMostSignificantHalfByte(
            messageData[1]
        ).toInt() == function
    }

    /**
     * check if current message is exactly the error message.
     * @param messageData message
     * @param feature feature
     * @param function function
     * @param swId swid
     * @return checked result
     */
    fun checkErrorMessage(
        messageData: ByteArray,
        feature: Int,
        function: Int,
        swId: Int
    )
            : Boolean {
        Preconditions.checkNotNull(messageData)
        // Error replies start with 0xFF, read as -1 from a signed byte, then shift the normal
        // header right by one.
        return messageData[0].toInt() == -1 && messageData[1].toInt() == feature && checkFunctionAndSWIF(
            messageData[2],
            function,
            swId
        )
    }

    /**
     * check if current function and swif values is consistent with expection values.
     * @param functionSWIDByte function and swid byte
     * @param function function
     * @param swId swid
     * @return checked result
     */
    fun checkFunctionAndSWIF(functionSWIDByte: Byte, function: Int, swId: Int): Boolean =
        getMostSignificantHalfByte(functionSWIDByte).toInt() == function &&
                getLeastSignificantHalfByte(functionSWIDByte).toInt() == swId

    /**
     * get pay data.
     *
     * @param messageData message data
     * @return pay data
     */
    fun exctractPaydataFromMessage(messageData: ByteArray): ByteArray {
        // Drops the two header bytes; a message shorter than two bytes gives a negative size and
        // throws.
        val payData = ByteArray(messageData.size - 2)
        System.arraycopy(messageData, 2, payData, 0, messageData.size - 2)
        return payData
    }

    /**
     * The length can be passed apart from the array so a reused buffer holding a shorter message
     * can be checked.
     */
    @JvmOverloads
    fun isNopBroadcastMessage(data: ByteArray, length: Int = data.size): Boolean =
        length == CPPMessage.NOP_MESSAGE.size &&
                data[0] == CPPMessage.NOP_MESSAGE[0] && data[1] == CPPMessage.NOP_MESSAGE[1] && data[2] == CPPMessage.NOP_MESSAGE[2]

    /**
     * check if function is supported.
     *
     * @param featureId feature
     * @param function function
     * @return true if supported
     */
    fun isFunctionSupported(device: ICPPDevice, featureId: Int, function: CPPFunction): Boolean {
        val featureMapper: IFeatureMapper = device.featureMapper
        // A feature counts as usable for a function only if the device reports it and its version
        // meets the function's minimum.
        if (featureMapper.isFeatureSupported(featureId)) {
            val feature = featureMapper.getFeature(featureId)
            val version = feature!!.version
            val minSupportedVersion = function.minSupportedVersion
            if (minSupportedVersion <= version) {
                return true
            }
        }
        return false
    }

    /**
     * get feature version.
     *
     * @param featureId feature id
     * @return feature version id
     */
    fun getFeatureVersion(device: ICPPDevice, featureId: Int): Int {
        if (device.isFeatureSupported(featureId)) {
            val feature = device.featureMapper.getFeature(featureId)
            return feature!!.version
        }
        // -1 marks an unsupported feature, so callers must not treat the result as a real version.
        return -1
    }

    /**
     * get phone secure id.
     * @param context context
     * @return phone id
     */
    fun getPhoneSecureId(context: Context): ByteArray? {
        val androidID = Settings.Secure.getString(
            context.applicationContext.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        // Only the first 12 hex characters are used, giving a 6-byte host id; a shorter or missing
        // id throws.
        val deviceHostId = androidID!!.substring(0, 12)
        return parseHexBinary(deviceHostId)
    }

    private fun parseHexBinary(s: String): ByteArray {
        val len = s.length

        // "111" is not a valid hex encoding.
        if (len % 2 != 0) {
            throw IllegalArgumentException("hexBinary needs to be even-length: $s")
        }

        val out = ByteArray(len / 2)

        var i = 0
        while (i < len) {
            val h = hexToBin(s[i])
            val l = hexToBin(s[i + 1])
            if (h == -1 || l == -1) {
                throw IllegalArgumentException("contains illegal character for hexBinary: $s")
            }

            // Two hex digits make one byte, e.g. "3f" gives 3*16+15 = 63.
            out[i / 2] = ((h * 16) + l).toByte()
            i += 2
        }

        return out
    }

    private fun hexToBin(ch: Char): Int {
        // Accepts both upper and lower case digits; anything else returns -1 so the caller can
        // reject it.
        if ('0' <= ch && ch <= '9') return ch - '0'
        if ('A' <= ch && ch <= 'F') return ch - 'A' + 10
        return if ('a' <= ch && ch <= 'f') ch - 'a' + 10 else -1
    }
}
