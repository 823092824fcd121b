package com.garnelix.ue.howhigh.contract

/**
 * Presenter contract for the compatible speaker fragment
 */
interface IOnboardingCompatibleSpeakerPresenter: ILegacySpeakerPresenter
