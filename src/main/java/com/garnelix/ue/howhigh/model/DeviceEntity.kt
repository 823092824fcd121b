/*
 * Holds a device's code, type, names and image references as mutable strings.
 */
package com.garnelix.ue.howhigh.model

data class DeviceEntity(var code:String,var  type:String,var  typeName:String,
                         var displayName:String,var img:String,  var partyUpImg:String,var partyUpDotImg:String)
