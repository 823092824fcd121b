/*
 * Declares a two-step language choice: a language is checked first, then confirmed.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.centurion.devicedata.Language
import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface ISpeakerLanguagesPresenter : IPresenter {

    fun onSpeakerLanguageChecked(language: Language)
    /**
     * The confirmation returns a Boolean result to its caller.
     */
    fun onSpeakerLanguageConfirmed(): Boolean
}
