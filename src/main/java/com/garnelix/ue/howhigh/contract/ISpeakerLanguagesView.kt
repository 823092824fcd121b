/*
 * Declares what the language screen shows: the language list with its current entry, the chosen
 * language, update progress and failure, a warning that music is playing, and switching between
 * the list screen and the update screen.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.centurion.devicedata.Language
import com.garnelix.ue.howhigh.view.base.IView

interface ISpeakerLanguagesView : IView {

    fun showSpeakerLanguagesList(currentLanguage: Language, languages: List<Language>)
    fun showSpeakerLanguage(currentLanguage: Language)
    fun showUpdatingLanguage(show: Boolean)
    fun playLanguageAnnounce(language: Language, level: Int)
    fun showLanguagesScreen()
    fun showLanguageUpdateScreen()
    fun showLanguageUpdateFailed()
    fun showMusicPlayingWarning()
}
