package com.garnelix.ue.howhigh.contract

/**
 * View for the overall compatible speaker fragment.
 * It contains the view pager with all available pages.
 */
interface IOnboardingCompatibleSpeakerView: ILegacySpeakerView
