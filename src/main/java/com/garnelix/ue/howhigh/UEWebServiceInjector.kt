/*
 * Fetches a UEWebService from the Koin root scope each time it is invoked, using the given
 * qualifier and optional parameter supplier. The class holds no instance.
 */
package com.garnelix.ue.howhigh

import android.content.ComponentCallbacks
import com.garnelix.ue.boom.core.ue.UEWebService
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class UEWebServiceInjector(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> UEWebService {
    override fun invoke() = componentCallbacks.getKoin().rootScope
        .get<UEWebService>(qualifier, parameters)
}
