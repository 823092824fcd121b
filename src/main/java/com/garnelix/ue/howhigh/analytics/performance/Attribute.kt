/*
 * Attribute names attached to every trace, each keyed by its id string.
 */
package com.garnelix.ue.howhigh.analytics.performance

enum class Attribute(val id: String) {
    SPEAKER_TYPE("speaker_type")
}
