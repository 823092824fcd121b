/*
 * Adds incoming MAC filter strings to the shared set, so duplicates collapse, then saves the whole
 * set to user preferences and returns every stored filter compiled as a Pattern.
 */
package com.garnelix.ue.howhigh

import timber.log.Timber
import java.util.regex.Pattern

internal class MacFilterUpdater(
    private val macFilters: MutableSet<String>,
    private val app: App
) : (List<String>) -> List<Pattern> {
    override fun invoke(list: List<String>): List<Pattern> {
        macFilters += list
        app.userPrefs.macFilterList = macFilters.toList()
        Timber.d("MAC filters updated. List: ${app.userPrefs.macFilterList}")
        return macFilters
            .toList()
            .map { Pattern.compile(it) }
    }
}
