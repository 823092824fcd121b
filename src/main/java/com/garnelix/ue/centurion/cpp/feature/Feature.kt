/*
 * Abstract feature descriptor: id and name are fixed at construction, while the function and event
 * lists start empty and may be reassigned.
 */
package com.garnelix.ue.centurion.cpp.feature

import com.garnelix.ue.centurion.cpp.device.CPPEvent
import com.garnelix.ue.centurion.cpp.device.CPPFunction

abstract class Feature {

    val id: Int;
    val name: String;
    var functions:List<CPPFunction> = listOf();
    var events:List<CPPEvent> = listOf()

    constructor(id: Int, name: String) {
        this.id = id;
        this.name = name;
    }
}
