/*
 * Shows a dismissible full-screen tutorial dialog that plays a bundled video in a loop and passes
 * its two button taps to a presenter. The video player is created only once the TextureView's
 * surface is ready. It is paused in onStop, started again in onResume, and stopped and released in
 * onDestroyView.
 */
package com.garnelix.ue.howhigh.fragments

import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup

import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.contract.IMCSmartEQTutorialPresenter
import com.garnelix.ue.howhigh.contract.IMCSmartEQTutorialView
import com.garnelix.ue.howhigh.databinding.FragmentMcSmarteqTutorialBinding
import com.garnelix.ue.howhigh.fragments.base.TransparentFullScreenDialogFragment

import timber.log.Timber

class MCSmartEQTutorialFragment : TransparentFullScreenDialogFragment<IMCSmartEQTutorialPresenter, FragmentMcSmarteqTutorialBinding>(), IMCSmartEQTutorialView {

    /**
     * Stays null until the texture surface is available, so lifecycle calls made before then do
     * nothing.
     */
    private var mediaPlayer: MediaPlayer? = null

    companion object {
        fun newInstance() = MCSmartEQTutorialFragment()
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentMcSmarteqTutorialBinding
        get() = FragmentMcSmarteqTutorialBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Allows the dialog to be dismissed with the back button.
        this.isCancelable = true
    }

    /**
     * Resolved from the Koin root scope when the fragment is constructed.
     */
    override var presenter: IMCSmartEQTutorialPresenter? = getKoin().rootScope.get<IMCSmartEQTutorialPresenter>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.gotIT.setOnClickListener {
            Timber.i("UI - User pressed Got It button")
            presenter?.onGotItClicked()
        }
        binding.closeButton.setOnClickListener {
            Timber.i("UI - User pressed close button")
            presenter?.onCloseClicked()
        }
        // Plays the tutorial video in a loop once the texture surface is ready
        binding.animationView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                // MediaPlayer.create returns null if preparation fails, and the let block then
                // skips playback.
                mediaPlayer = MediaPlayer.create(context, R.raw.mc_smart_eq_tutorial)
                mediaPlayer?.let { player ->
                    player.setSurface(Surface(surface))
                    player.isLooping = true
                    player.start()
                }
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
            // Returning false leaves releasing the SurfaceTexture to the caller under the
            // TextureView contract.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean = false
            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts playback that onStop paused; on a first resume the player is usually still
        // null.
        mediaPlayer?.start()
    }

    override fun onStop() {
        mediaPlayer?.pause()
        super.onStop()
    }

    override fun onDestroyView() {
        // A later onViewCreated registers a fresh listener, which creates a new player.
        mediaPlayer?.stop()
        mediaPlayer?.release()
        super.onDestroyView()
    }

}
