/*
 * Makes the compatible-speaker help view a legacy speaker view with no extra members.
 */
package com.garnelix.ue.howhigh.contract

interface IHelpOnboardingCompatibleSpeakerView : ILegacySpeakerView
