/*
 * Top-level Gson model of a remote response: a result string plus several maps keyed by string id.
 * Each map is parsed by the adapter class named in its JsonAdapter annotation.
 */
package com.garnelix.ue.boom.core.onetouch.amazon.model.remote

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Gson fills the fields by reflection, so a key missing from the JSON can leave even the
 * non-nullable maps null at runtime.
 */
class AmazonResponse(
    @SerializedName("result")
    private val _result: String,

    @SerializedName("playables")
    @JsonAdapter(Playable::class)
    val playables: Map<String, Playable>,

    @SerializedName("navigationNodeDescriptions")
    @JsonAdapter(NavigationNodeDescription::class)
    val navigationNodeDescriptions: Map<String, NavigationNodeDescription>,

    @SerializedName("navigationNodeSummaries")
    @JsonAdapter(NavigationNodeSummary::class)
    val navigationNodeSummaries: Map<String, NavigationNodeSummary>,

    @SerializedName("itemDescriptions")
    @JsonAdapter(ItemDescription::class)
    val itemDescriptions: Map<String, ItemDescription>,

    @SerializedName("trackDefinitions")
    @JsonAdapter(TrackDefinition::class)
    val trackDefinitions: Map<String, TrackDefinition>?,

    @SerializedName("trackInstances")
    @JsonAdapter(TrackInstance::class)
    val trackInstances: Map<String, TrackInstance>?,

    @SerializedName("trackContainerChunkDescriptions")
    @JsonAdapter(TrackContainerChunkDescription::class)
    val trackContainerChunkDescriptions: Map<String, TrackContainerChunkDescription>?,

    @SerializedName("generalErrorReports")
    @JsonAdapter(GeneralErrorReport::class)
    val generalErrorReports: Map<String, GeneralErrorReport>?,
) {
    /**
     * Drops one leading #, so #abc becomes abc; text without a leading # is returned unchanged.
     */
    val result: String
        get() = _result.removePrefix("#")
}
