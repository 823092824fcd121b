/*
 * Adds no members; it only gives the legacy-speaker presenter a distinct type.
 */
package com.garnelix.ue.howhigh.contract

interface IOnboardingSpeakerConnectBTPresenter : ILegacySpeakerPresenter
