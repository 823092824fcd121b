/*
 * Logs the outcome of a security provider install: debug on success, and error with the code on
 * failure.
 */
package com.garnelix.ue.howhigh

import android.content.Intent
import com.google.android.gms.security.ProviderInstaller
import timber.log.Timber

class SecurityProviderInstallListener : ProviderInstaller.ProviderInstallListener {
    override fun onProviderInstalled() = Timber.d("Security Provider Installed")

    override fun onProviderInstallFailed(errorCode: Int, recoveryIntent: Intent?) {
        Timber.e("Error security provider install $errorCode")
    }
}
