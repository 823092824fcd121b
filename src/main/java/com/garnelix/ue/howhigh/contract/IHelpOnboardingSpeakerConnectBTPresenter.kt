/*
 * Makes the connect-Bluetooth onboarding presenter a legacy speaker presenter with no extra
 * members.
 */
package com.garnelix.ue.howhigh.contract

interface IHelpOnboardingSpeakerConnectBTPresenter : ILegacySpeakerPresenter
