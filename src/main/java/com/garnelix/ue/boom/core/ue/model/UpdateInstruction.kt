package com.garnelix.ue.boom.core.ue.model

import java.io.Serializable

/**
 * The web service's answer to an OTA update check; the default instance means no update. The
 * messages are the patch notes shown before and after the update.
 */
data class UpdateInstruction(
    val isUpdateAvailable: Boolean = false,
    val version: String = "",
    val updateStepInfoList: List<UpdateStepInfo> = emptyList(),
    val preUpdateMessage: String? = null,
    val postUpdateMessage: String? = null
) : Serializable

/**
 * One firmware image of an update, to be downloaded and flashed in list order.
 */
data class UpdateStepInfo(
    val firmwareVersion: String = "",
    val firmwareDownloadURL: String = ""
) : Serializable
