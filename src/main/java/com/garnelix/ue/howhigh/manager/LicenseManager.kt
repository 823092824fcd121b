/*
 * Holds one process-wide aboutlibraries Libs instance built from the app's string resource fields;
 * lookups return null until init has run.
 */
package com.garnelix.ue.howhigh.manager

import android.content.Context

import com.garnelix.ue.howhigh.R
import com.mikepenz.aboutlibraries.Libs
import com.mikepenz.aboutlibraries.entity.Library

object LicenseManager {

    private var libs: Libs? = null

    fun init(context: Context) {
        libs = Libs(context, Libs.toStringArray(R.string::class.java.fields))
    }

    fun findLibrary(name: String): Library? {
        return libs?.getLibrary(name)
    }
}
