/*
 * Returns the prefixes list of a prefixes response, unchanged.
 */
package com.garnelix.ue.howhigh

import com.garnelix.ue.boom.core.ue.model.BTPrefixesResponse

internal object PrefixesSelector : (BTPrefixesResponse) -> List<String> {
    override fun invoke(it: BTPrefixesResponse): List<String> = it.prefixes
}
