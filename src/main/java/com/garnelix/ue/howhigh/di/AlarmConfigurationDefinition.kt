/*
 * Supplies an AlarmConfiguration that gives the app name plus the activity classes used for alarm
 * notification banners and popups.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.boom.core.alarm.AlarmConfiguration
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.activities.AlarmPopupActivity
import com.garnelix.ue.howhigh.activities.MainActivity
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val AlarmConfigurationDefinition = object : (Scope, DefinitionParameters) -> AlarmConfiguration {
    override fun invoke(scope: Scope, params: DefinitionParameters): AlarmConfiguration =
            object : AlarmConfiguration {
                // Read once when the object is built, from the string resource via the Android
                // context, which must already be registered with Koin.
                override val appName: String = scope.androidContext().getString(R.string.app_name)
                // Getters return the same class each time, so these never depend on the scope.
                override val notificationBannerActivity: Class<*>
                    get() = MainActivity::class.java
                override val popupActivity: Class<*>
                    get() = AlarmPopupActivity::class.java
            }
}
