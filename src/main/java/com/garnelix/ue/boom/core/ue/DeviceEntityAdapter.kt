/*
 * Gson deserializer that turns a JSON object into a DeviceEntity with defaults for some missing
 * fields, and returns a placeholder with code 0xFF and UNKNOWN types when the element is null.
 */
package com.garnelix.ue.boom.core.ue

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.garnelix.ue.boom.core.assetmanager.DeviceEntity
import java.lang.reflect.Type

class DeviceEntityAdapter : JsonDeserializer<DeviceEntity> {

    override fun deserialize(
        jsonElement: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): DeviceEntity {
        val jsonObject = jsonElement?.asJsonObject
        if (jsonObject != null) {
            // Only code, typeName and serialNumber use ?. and so tolerate a missing key; the other
            // fields call asString on what get returns, so their key must be present for the ?:
            // default to matter.
            return DeviceEntity(
                code = jsonObject.get("code")?.asString ?: "0xFF",
                type = jsonObject["type"].asString ?: "UNKNOWN",
                typeName = jsonObject.get("typeName")?.asString ?: "UNKNOWN",
                displayName = jsonObject["displayName"].asString ?: "",
                img = jsonObject["img"].asString ?: "",
                partyUpImg = jsonObject["partyUpImg"].asString ?: "",
                partyUpDotImg = jsonObject["partyUpDotImg"].asString ?: "",
                serialNumber = jsonObject.get("serialNumber")?.asString ?: ""
            )
        }
        // Unlike the parsed path, which defaults serialNumber to an empty string, this placeholder
        // passes null last.
        return DeviceEntity(
            "0xFF",
            "UNKNOWN",
            "UNKNOWN",
            "",
            "",
            "",
            "",
            null
        )
    }
}
