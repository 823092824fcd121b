/*
 * Sets up a get request for the XUpReceiver promiscuous-mode function, with
 * XupPromiscuousModeParser turning the reply payload into a Boolean.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

object XupPromiscuousModeRequest : (CPPGetRequestDSL<Boolean>) -> Unit {

    override fun invoke(p1: CPPGetRequestDSL<Boolean>) {
        p1.feature = Features.XUpReceiver
        p1.function = Features.XUpReceiver.Functions.GET_RECEIVER_PROMISCUOUS_MODE
        p1.parser = XupPromiscuousModeParser
    }
}
