/*
 * Uses the legacy speaker presenter as is for the onboarding compatible-speaker view, adding no
 * behavior of its own.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.howhigh.contract.IOnboardingCompatibleSpeakerPresenter
import com.garnelix.ue.howhigh.contract.IOnboardingCompatibleSpeakerView

class OnboardingCompatibleSpeakerPresenter : LegacySpeakerPresenter<IOnboardingCompatibleSpeakerView>(),
    IOnboardingCompatibleSpeakerPresenter
