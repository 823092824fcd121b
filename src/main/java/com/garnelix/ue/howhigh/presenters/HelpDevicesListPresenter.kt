/*
 * Fills the help speaker list for one help menu and acts on the speaker the user picks.
 * setUpSpeakerList stores the menu and the matching speaker array and shows them.
 * onSpeakerItemSelected then uses both: it opens a how-to or support page, or posts a
 * HelpMenuRequestEvent for the connect-speaker screen. setUpSpeakerList must run first.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.howhigh.contract.IHelpDevicesListPresenter
import com.garnelix.ue.howhigh.contract.IHelpDevicesListView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.HelpMenuRequestEvent
import com.garnelix.ue.howhigh.model.HelpMenu
import com.garnelix.ue.howhigh.model.LegacySpeaker
import com.garnelix.ue.howhigh.presenters.base.Presenter

internal class HelpDevicesListPresenter : Presenter<IHelpDevicesListView>(), IHelpDevicesListPresenter {

    /**
     * Set only in setUpSpeakerList; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var speakers: Array<LegacySpeaker>
    private var helpMenu = HelpMenu.DEVICES_LIST

    override fun setUpSpeakerList(helpMenu: HelpMenu) {
        this.helpMenu = helpMenu
        // CONNECT_SPEAKER_LIST gets 12 speakers, including BOOM_BOOM2, ROLL, BLAST and MEGABLAST.
        // Every other menu gets 9, with BOOM2 in place of BOOM_BOOM2.
        speakers = when(helpMenu)
        {
            HelpMenu.CONNECT_SPEAKER_LIST -> arrayOf(
                LegacySpeaker.PUCCINI,
                LegacySpeaker.CHOPIN,
                LegacySpeaker.MOTORCITY,
                LegacySpeaker.MEN_PLUS,
                LegacySpeaker.HUM_PLUS,
                LegacySpeaker.BOOM3,
                LegacySpeaker.MEGABOOM3,
                LegacySpeaker.BOOM_BOOM2,
                LegacySpeaker.MEGABOOM,
                LegacySpeaker.ROLL,
                LegacySpeaker.BLAST,
                LegacySpeaker.MEGABLAST
            )
            else -> arrayOf(
                LegacySpeaker.PUCCINI,
                LegacySpeaker.CHOPIN,
                LegacySpeaker.MOTORCITY,
                LegacySpeaker.MEN_PLUS,
                LegacySpeaker.HUM_PLUS,
                LegacySpeaker.BOOM3,
                LegacySpeaker.MEGABOOM3,
                LegacySpeaker.BOOM2,
                LegacySpeaker.MEGABOOM
            )
        }

        view?.showSpeakers(speakers)
        view?.setHeader()
    }

    /**
     * position indexes the stored array, so it must lie in 0 until speakers.size or an index
     * exception is thrown; name is not used.
     */
    override fun onSpeakerItemSelected(position: Int, name: String) {
        when (helpMenu) {
            HelpMenu.DEVICES_LIST -> {
                view?.showHowTo(speakers[position].howToUrlId)
            }
            HelpMenu.SUPPORT -> {
                view?.showSupport(speakers[position].faqUrlId)
            }
            HelpMenu.CONNECT_SPEAKER_LIST -> {
                AppEventBus.post(HelpMenuRequestEvent(HelpMenu.CONNECT_SPEAKER, speakers[position]))
            }
            else -> throw IllegalArgumentException("Invalid menu: ${helpMenu.name}")
        }
    }
}
