/*
 * Operation failure that keeps the timed-out IMessage; the message uses its toString.
 */
package com.garnelix.ue.centurion.exception

import com.garnelix.ue.centurion.messaging.IMessage

class OperationTimeOutException(val command: IMessage) : OperationException("Command $command time out.")
