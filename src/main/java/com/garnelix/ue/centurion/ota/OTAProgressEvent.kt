/*
 * One OTA progress report, with progress defaulting to 0 and error to null.
 */
package com.garnelix.ue.centurion.ota

class OTAProgressEvent(val state: OTAProgressState, val progress: Float = 0f, val error: Exception? = null)
