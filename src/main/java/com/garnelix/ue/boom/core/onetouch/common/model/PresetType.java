/*
 * Lists seven preset categories, Playlist through Flow, as constants with no data attached.
 */
package com.garnelix.ue.boom.core.onetouch.common.model;

public enum PresetType
{
    Playlist,
    Album,
    Artist,
    Radio,
    Podcast,
    Chart,
    Flow
}
