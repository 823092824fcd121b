/*
 * A message that can turn itself into the bytes written to the connection.
 */
package com.garnelix.ue.centurion.messaging

interface IMessage {

    fun buildCommandData():ByteArray
}
