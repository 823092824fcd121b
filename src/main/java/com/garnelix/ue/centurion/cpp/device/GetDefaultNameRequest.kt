/*
 * Sets up a get request for the device's default name under the DeviceName feature, decoded by
 * GetDefaultNameParser.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

internal object GetDefaultNameRequest : (CPPGetRequestDSL<String>) -> Unit {

    override fun invoke(builder: CPPGetRequestDSL<String>) {
        with(builder) {
            feature = Features.DeviceName
            function = Features.DeviceName.Functions.GET_DEFAULT_NAME
            parser = GetDefaultNameParser

            // Ties the request to the permanent GET_DEFAULT_NAME cache entry.
            cache(GetDefaultNameCache)
        }
    }
}
