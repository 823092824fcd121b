/*
 * Names the seven kinds a preset can be, as enum constants.
 */
package com.garnelix.ue.howhigh.model;

public enum PresetType {
    Playlist, Album, Artist, Radio, Podcast, Chart, Flow
}
