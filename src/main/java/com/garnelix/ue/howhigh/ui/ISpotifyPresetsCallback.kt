/*
 * Adds nothing to IBasePresetsCallback; it is a distinct type for the second presets list.
 */
package com.garnelix.ue.howhigh.ui

interface ISpotifyPresetsCallback : IBasePresetsCallback
