/*
 * Chooses the feature provider for a device type, so callers can ask about support without knowing
 * the rules for each model. Each call builds a new provider instance and keeps no state between
 * calls. Several related device types share one provider, and any type not named here falls
 * through to a provider that reports every feature as supported.
 */
package com.garnelix.ue.centurion.features

import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.features.impl.CaribeFeatureProvider
import com.garnelix.ue.centurion.features.impl.ChopinFeatureProvider
import com.garnelix.ue.centurion.features.impl.DefaultFeatureProvider
import com.garnelix.ue.centurion.features.impl.KoraFeatureProvider
import com.garnelix.ue.centurion.features.impl.MaximusFeatureProvider
import com.garnelix.ue.centurion.features.impl.MenHumFeatureProvider
import com.garnelix.ue.centurion.features.impl.MotorCityFeatureProvider
import com.garnelix.ue.centurion.features.impl.PucciniFeatureProvider
import com.garnelix.ue.centurion.features.impl.TitusFeatureProvider
import com.garnelix.ue.centurion.features.impl.UnknownFeatureProvider

class FeatureProviderFactory {
    fun getFeatureProvider(deviceType: DeviceType): IFeatureProvider {
        return when (deviceType) {
            DeviceType.Maximus -> MaximusFeatureProvider()
            DeviceType.Kora -> KoraFeatureProvider()
            DeviceType.Caribe -> CaribeFeatureProvider()
            DeviceType.Titus -> TitusFeatureProvider()
            DeviceType.Puccini -> PucciniFeatureProvider()
            // Both MotorCity variants share one set of rules.
            DeviceType.MotorCity,
            DeviceType.MotorCityPlus -> MotorCityFeatureProvider()
            // All five Humboldt and Mendocino variants map to the same provider.
            DeviceType.Humboldt,
            DeviceType.Mendocino,
            DeviceType.MendocinoCR,
            DeviceType.HumboldtPlus,
            DeviceType.MendocinoPlus -> MenHumFeatureProvider()
            DeviceType.Chopin -> ChopinFeatureProvider()
            // Unknown gets its own provider instead of the default; the else branch covers every
            // other type.
            DeviceType.Unknown -> UnknownFeatureProvider()
            else -> DefaultFeatureProvider()
        }
    }
}
