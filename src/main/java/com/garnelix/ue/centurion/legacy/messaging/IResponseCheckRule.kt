/*
 * Each rule is a plain function that maps a message to a match result.
 */
package com.garnelix.ue.centurion.legacy.messaging

import com.garnelix.ue.centurion.messaging.IMessage

interface IResponseCheckRule : (IMessage) -> Boolean
