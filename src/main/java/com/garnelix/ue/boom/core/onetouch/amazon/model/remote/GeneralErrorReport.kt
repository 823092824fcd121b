/*
 * Models an error report from the remote service and exposes null-safe views of its text fields
 * and options. The same class also serves as the Gson deserializer that turns a JSON object of
 * id-to-report entries into a map, parsing each entry back into this class.
 */
package com.garnelix.ue.boom.core.onetouch.amazon.model.remote

import androidx.core.text.HtmlCompat
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

data class GeneralErrorReport(
    @SerializedName("terse")
    private var _terse: String?,

    @SerializedName("brief")
    private var _brief: String?,

    @SerializedName("explanation")
    private var _explanation: String?,

    @SerializedName("options")
    private var _options: List<Option>?,
) : JsonDeserializer<Map<String, GeneralErrorReport>> {
    val terse: String
        get() = _terse ?: ""

    val brief: String
        get() = _brief ?: ""

    /**
     * HTML markup is rendered to plain text, so <b>Retry</b> becomes Retry; a null value gives an
     * empty string.
     */
    val explanation: String
        get() = _explanation?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY).toString() } ?: ""

    val options: List<Option>
        get() = _options ?: emptyList()

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Map<String, GeneralErrorReport>? {
        // A null element returns null, and a non-object element returns an empty map.
        json?.let {
            // Entries are parsed with a new default Gson rather than the given context, so
            // adapters registered on the caller's Gson are not applied.
            val gson = Gson()
            return if (json is JsonObject) {
                val set = json.keySet()
                // Each value must itself be a JSON object, or getAsJsonObject fails.
                set.associateWith { obj: String ->
                    gson.fromJson(
                        json.getAsJsonObject(obj),
                        GeneralErrorReport::class.java
                    )
                }
            } else {
                emptyMap()
            }
        }
        return null
    }

    inner class Option(
        @SerializedName("label")
        private var _label: String?,

        @SerializedName("resume")
        private var _resume: Boolean?,

        @SerializedName("action")
        private var _action: String?,

        @SerializedName("uri")
        private var _uri: String?,
    ) {

        val label: String
            get() = _label ?: ""

        val resume: Boolean
            get() = _resume ?: false

        val action: String
            get() = _action ?: ""

        val uri: String
            get() = _uri ?: ""
    }
}
