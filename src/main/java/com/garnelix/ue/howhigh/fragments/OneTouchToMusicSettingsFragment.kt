/*
 * Shows a settings list of the music services available in the current build, with each row
 * showing either a user name or a logged-out state. Row clicks go to the presenter, which answers
 * through this view's methods. Those methods update the adapter rows, open a log-out confirmation
 * dialog whose positive button reports back to the presenter, or open MusicMenuActivity to log in.
 * The presenter comes from Koin when the fragment is constructed.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnelix.ue.boom.core.getDimensionDP
import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.activities.MusicMenuActivity
import com.garnelix.ue.howhigh.contract.IOneTouchToMusicSettingsPresenter
import com.garnelix.ue.howhigh.contract.IOneTouchToMusicSettingsView
import com.garnelix.ue.howhigh.databinding.FragmentOneTouchSettingsBinding
import com.garnelix.ue.howhigh.di.getCurrentBuildServices
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.helper.yesNoAlert
import com.garnelix.ue.howhigh.ui.adapter.OneTouchSettingsAdapter
import timber.log.Timber

class OneTouchToMusicSettingsFragment : HowHighFragment<IOneTouchToMusicSettingsPresenter, FragmentOneTouchSettingsBinding>(), IOneTouchToMusicSettingsView {

	override var presenter: IOneTouchToMusicSettingsPresenter? = getKoin().get()

	companion object {
		@JvmStatic
		fun newInstance() = OneTouchToMusicSettingsFragment()
	}

	/**
	 * Built on first access, whether that comes from onViewCreated or from an earlier presenter
	 * callback.
	 */
	private val adapter by lazy {
		OneTouchSettingsAdapter(MusicServiceType.getCurrentBuildServices()) { domain ->
			presenter?.onItemClicked(domain)
		}
	}

	override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentOneTouchSettingsBinding = FragmentOneTouchSettingsBinding::inflate

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		binding.servicesList.apply {
			layoutManager = LinearLayoutManager(this@OneTouchToMusicSettingsFragment.context)
			addItemDecoration(object : RecyclerView.ItemDecoration() {
				override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
					super.getItemOffsets(outRect, view, parent, state)
					// Every row gets the bottom gap, including the last one, and toInt() truncates
					// any fractional value.
					outRect.bottom = this@OneTouchToMusicSettingsFragment.resources.getDimensionDP(R.dimen.large_separator).toInt()
				}
			})
			this.adapter = this@OneTouchToMusicSettingsFragment.adapter
		}
	}

	override fun onResume() {
		super.onResume()

		// Set on every resume, so the title is applied again whenever this screen returns to the
		// foreground.
		activity?.setTitle(getString(R.string.speaker_settings_one_touch_item_title))
	}

	override fun showUser(type: MusicServiceType, user: String) {
		adapter.setUserName(type, user)
	}

	override fun showUserLoggedOut(type: MusicServiceType) {
		// A null name is how the adapter is told that the row is logged out.
		adapter.setUserName(type, null)
	}

	override fun showLogOutConfirmation(type: MusicServiceType) {
		// With no attached activity no dialog is shown, so the presenter never hears a
		// confirmation.
		activity?.yesNoAlert {
			titleId = R.string.general_log_out
			message = getString(R.string.speaker_settings_one_touch_log_out_description, getString(type.service.nameRes))
			positive(R.string.general_log_out, true) {
				presenter?.onMusicServiceLogoutConfirmed(type)
			}

			neutral(R.string.general_cancel)
		}?.show(childFragmentManager, "LogOutDialog")
	}

	override fun showLoginToMusicService(service: MusicServiceType) {
		Timber.i("UI - Showing Music Services")
		context?.let {
			val intent = Intent(it, MusicMenuActivity::class.java)
			// The service is passed by its index under this key, so it must match what
			// MusicMenuActivity reads.
			intent.putExtra("LOGIN_TO_MUSIC_SERVICE_KEY", service.index)
			startActivity(intent)
		}
	}

	override fun close() {
		activity?.finish()
	}
}
