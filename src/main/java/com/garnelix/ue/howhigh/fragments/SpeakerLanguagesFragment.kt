/*
 * Shows the speaker's language choices and lets the user pick one, acting as a passive view for
 * its presenter. Row taps go to the presenter, which calls back into this fragment to build the
 * list, move the check mark, switch between the list and update layouts, play a language preview,
 * or raise an alert. The field currentLanguage is shared with the list adapter, which reads it
 * each time a row is drawn. The list must be built by showSpeakerLanguagesList before taps or
 * selection updates can work, because both rely on the adapter it installs.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.garnelix.ue.boom.core.onetouch.common.PromptPlayer
import com.garnelix.ue.centurion.devicedata.Language
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.contract.IMenuView
import com.garnelix.ue.howhigh.contract.ISpeakerLanguagesPresenter
import com.garnelix.ue.howhigh.contract.ISpeakerLanguagesView
import com.garnelix.ue.howhigh.databinding.FragmentSpeakerLanguagesBinding
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.helper.buildAlert
import com.garnelix.ue.howhigh.utils.LanguagePreviewHelper
import com.garnelix.ue.howhigh.utils.getItsLocalisationNameUppercase
import com.garnelix.ue.howhigh.utils.updateDialogMessageAlignment
import org.koin.core.get
import org.koin.core.inject

class SpeakerLanguagesFragment :
    HowHighFragment<ISpeakerLanguagesPresenter, FragmentSpeakerLanguagesBinding>(),
    ISpeakerLanguagesView {

    /**
     * Selected language that the adapter compares each row against; while it is null, no row shows
     * a check icon.
     */
    private var currentLanguage: Language? = null

    override var presenter: ISpeakerLanguagesPresenter? = get()
    private val promptPlayer: PromptPlayer by inject()

    override val bindingInflater: (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> FragmentSpeakerLanguagesBinding
        get() = FragmentSpeakerLanguagesBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The clicked row's item is cast back to Language, so this relies on the adapter from
        // showSpeakerLanguagesList, whose items are all Language values.
        binding.languagesLayout.languagesList.setOnItemClickListener { _, _, i, _ ->
            presenter?.onSpeakerLanguageChecked(
                binding.languagesLayout.languagesList.adapter.getItem(
                    i
                ) as Language
            )
        }
    }

    override fun onResume() {
        super.onResume()

        activity?.title = getString(R.string.speaker_settings_language_title)
    }

    override fun showLanguagesScreen() {
        binding.languagesLayout.root.visibility = View.VISIBLE
        binding.languageUpdateLayout.root.visibility = View.GONE
    }

    override fun showLanguageUpdateScreen() {
        binding.languagesLayout.root.visibility = View.GONE
        binding.languageUpdateLayout.root.visibility = View.VISIBLE
    }

    /**
     * The back press is handled by the presenter's confirmation step; with no presenter this
     * returns false.
     */
    override fun onBackPressed(): Boolean {
        return presenter?.onSpeakerLanguageConfirmed() ?: false
    }

    /**
     * Only the selection changes here: the existing adapter is asked to redraw so that getView
     * moves the check icon. The adapter must already be set, or the cast fails.
     */
    override fun showSpeakerLanguage(currentLanguage: Language) {
        this.currentLanguage = currentLanguage
        (binding.languagesLayout.languagesList.adapter as BaseAdapter).notifyDataSetChanged()
    }

    /**
     * Does nothing unless attached to an activity, which must implement IMenuView. With show =
     * true the update layout appears and the action bar is hidden; with false the reverse.
     */
    override fun showUpdatingLanguage(show: Boolean) {
        activity?.let {
            binding.languageUpdateLayout.root.visibility = if (show) View.VISIBLE else View.GONE
            (it as IMenuView).showActionBar(!show)
        }
    }

    override fun playLanguageAnnounce(language: Language, level: Int) {
        // Sound plays only when the helper finds a file for this language and level and a context
        // is present; the result is converted with toInt before it reaches the prompt player.
        LanguagePreviewHelper.fileWithLanguageAndLevel(language, level)?.let {
            context?.let { c ->
                promptPlayer.play(c, it.toInt())
            }
        }
    }

    override fun showLanguageUpdateFailed() {
        context?.let {
            it.buildAlert(
                title = getString(R.string.language_update_failed),
                message = getString(R.string.language_update_failed_desc)
            )
                .setCancelable(false)
                .setPositiveButton(R.string.general_ok, { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                    // Acknowledging the failure also closes this screen; the dialog cannot be
                    // cancelled, so OK is the only way out.
                    close()
                })
                .create().also { alert ->
                    alert.setOnShowListener { alert.updateDialogMessageAlignment() }

                    // Message alignment is set in the show listener so that it runs once the
                    // dialog is being shown.
                    alert.show()
                }
        }
    }

    override fun showMusicPlayingWarning() {
        context?.let {
            it.buildAlert(
                title = it.getString(R.string.language_update_music_failed),
                message = it.getString(R.string.language_update_music_failed_desc)
            )
                .setCancelable(false)
                .setPositiveButton(R.string.general_ok) { dialog, _ ->
                    dialog.dismiss()
                }
                .create().also { alert ->
                    alert.setOnShowListener { alert.updateDialogMessageAlignment() }

                    // Unlike the update-failure alert, this one only dismisses, so the user stays
                    // on the language list.
                    alert.show()
                }
        }
    }

    override fun showSpeakerLanguagesList(currentLanguage: Language, languages: List<Language>) {
        // Skipped when the fragment is not added, because row binding later calls requireContext.
        if (!isAdded) return

        this.currentLanguage = currentLanguage

        // A new adapter is built on every call and wraps the given list directly, so position i is
        // languages[i].
        binding.languagesLayout.languagesList.adapter = object : BaseAdapter() {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                (convertView
                    ?: LayoutInflater.from(
                        context
                    ).inflate(R.layout.view_languages_item, parent, false))
                    .also { view ->
                        view.findViewById<TextView>(R.id.title).text =
                            (getItem(position) as Language).getItsLocalisationNameUppercase(
                                requireContext()
                            )
                        // Compare against the fragment's current selection, which may change after the list is built
                        view.findViewById<ImageView>(R.id.check_icon).visibility =
                            if (getItem(position) != this@SpeakerLanguagesFragment.currentLanguage) View.GONE else View.VISIBLE
                        // Recycled rows get both their text and their check icon set on every
                        // bind, so no stale state from an earlier row carries over.
                        return view
                    }
            }

            override fun getItem(position: Int): Any = languages[position]

            override fun getCount(): Int = languages.count()

            // Item ids are just positions, so the same language can get a different id when the
            // list changes.
            override fun getItemId(position: Int): Long = position.toLong()
        }
    }

    companion object {
        fun newInstance(): SpeakerLanguagesFragment = SpeakerLanguagesFragment()
    }
}
