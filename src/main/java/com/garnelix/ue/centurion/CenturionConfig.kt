/*
 * Assembles the dependency-injection setup: a Builder collects a device factory and a logging
 * flag, and init registers that factory in the shared module before starting a standalone Koin
 * application with it.
 */
package com.garnelix.ue.centurion

import android.content.Context
import com.garnelix.ue.centurion.di.centurionModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication

class CenturionConfig(private val deviceFactory: IDeviceFactory, private val isLogEnabled: Boolean) {

    fun init(context: Context): KoinApplication {

        // This registers the factory on the shared module object itself, so it has to run before
        // modules() loads that module below.
        centurionModule.single<IDeviceFactory> { deviceFactory }

        return koinApplication {
            androidContext(context)
            modules(centurionModule)
        }
    }

    class Builder {
        private lateinit var deviceFactory: IDeviceFactory
        var isLogEnabled: Boolean = false

        fun deviceFactory(factory: IDeviceFactory): Builder {
            this.deviceFactory = factory
            return this
        }

        fun setEnableLog(on: Boolean): Builder {
            isLogEnabled = on
            return this
        }

        /**
         * deviceFactory() must be called first, or reading the lateinit field here throws.
         */
        fun build(): CenturionConfig {
            return CenturionConfig(deviceFactory, isLogEnabled)
        }
    }
}
