package com.garnelix.ue.howhigh.manager.license

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garnelix.ue.howhigh.manager.license.model.Library
import com.garnelix.ue.howhigh.manager.license.model.License
import java.io.IOException
import timber.log.Timber

/**
 * LicenseManager manages access to Libraries and License information.
 */
object LicenseManager {

    /**
     * Both lists stay null until init succeeds in reading their asset.
     */
    private var libraries: List<Library>? = null
    private var licences: List<License>? = null

    /**
     * Initializes the LicenseManager.  If not called, [getLibraries] will
     * initialize the manager when it's called.
     */
    fun init(context: Context) {
        // Each asset is read on its own, so a missing file leaves only its own list null.
        try {
            val librariesJson = context.assets.open("acknowledgement/libraries.json")
                .bufferedReader().use { it.readText() }
            libraries = Gson().fromJson(librariesJson, object : TypeToken<List<Library>>() {}.type)
            Timber.d("Libraries size: ${libraries?.size}")
        } catch (e: IOException) {
            Timber.w("Unable to open libraries.json file")
        }

        try {
            val licenseJson = context.assets.open("acknowledgement/licenses.json")
                .bufferedReader().use { it.readText() }
            licences = Gson().fromJson(licenseJson, object : TypeToken<List<License>>() {}.type)
        } catch (e: IOException) {
            Timber.w("Unable to open licenses.json file")
        }
    }

    /**
     * @param library The library for which a License is needed
     * @return The [License] for a given [Library] or null if one is not found.
     */
    fun getLibraryLicense(library: Library): License? {
        // Returns null when licenses were never loaded or no License id equals the library's
        // license value.
        return licences?.firstOrNull { it.id == library.license }
    }

    /**
     * Returns libraries contained in this app.
     */
    fun getLibraries(context: Context): List<Library> {
        if (libraries == null) {
            init(context)
        }
        // Throws IllegalStateException if libraries.json still could not be read after init.
        return checkNotNull(libraries)
    }
}
