/*
 * Adds no members, so it behaves just as LegacySpeakerPresenter, typed to the compatible-speaker
 * onboarding view.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.howhigh.contract.IHelpOnboardingCompatibleSpeakerPresenter
import com.garnelix.ue.howhigh.contract.IHelpOnboardingCompatibleSpeakerView

class HelpOnboardingCompatibleSpeakerPresenter :
    LegacySpeakerPresenter<IHelpOnboardingCompatibleSpeakerView>(),
    IHelpOnboardingCompatibleSpeakerPresenter
