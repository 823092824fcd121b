/*
 * Builds DeviceName requests for the device name. The object sets up a get request that NameParser
 * decodes and that is cached through NameCache. The nested Set sends a new name, packed as a
 * single value by CPPDataPacker.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

internal object NameRequest : (CPPGetRequestDSL<String>) -> Unit {
	override fun invoke(request: CPPGetRequestDSL<String>) {
		request.feature = Features.DeviceName
		request.function = Features.DeviceName.Functions.GET_NAME
		request.parser = NameParser
		request.cache(NameCache)
	}

    class Set(val name: String) : (CPPSetRequestDSL) -> Unit {
        override fun invoke(execute: CPPSetRequestDSL) {
            execute.feature = Features.DeviceName
            execute.function = Features.DeviceName.Functions.SET_NAME
            execute.data = CPPDataPacker().add(name).build()
            // Attaches a NameCacheUpdate that holds the same name as the payload, so the set
            // request also carries the new cached name value.
            execute.updateCache(
                NameCacheUpdate(
                    name = name
                )
            )
        }

    }
}
