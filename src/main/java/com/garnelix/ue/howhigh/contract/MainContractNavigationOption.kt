/*
 * Enumerates four navigation options, with Default as the first constant.
 */
package com.garnelix.ue.howhigh.contract

enum class MainContractNavigationOption {
    Default,
    DeviceList,
    FromNotification,
    FromSettings
}
