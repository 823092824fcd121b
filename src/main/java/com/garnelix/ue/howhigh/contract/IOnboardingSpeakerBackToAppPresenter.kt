package com.garnelix.ue.howhigh.contract

/**
 * Presenter contract for the compatible speaker back to app fragment
 */
interface IOnboardingSpeakerBackToAppPresenter: ILegacySpeakerPresenter
