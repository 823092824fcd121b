/*
 * Name, color, serial number and name revision read from a receiver.
 */
package com.garnelix.ue.centurion.grouping.xup

data class XupBaseMemberInfo(
    val name: String,
    var color: Int,
    val serialNumber: String,
    var nameRevision: Int
)
