/*
 * Event payload carrying a mutable reference to the current preset list.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.model.Preset

class PresetsChangedEvent (var presets: List<Preset>)
