/*
 * Event carrying a non-null music service for a too-many-skips condition.
 */
package com.garnelix.ue.boom.core.onetouch.common.event

import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType

class TooManySkipsExceptionEvent(val service: MusicServiceType)
