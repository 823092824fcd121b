/*
 * Shows an image from a URL with Glide, skipping the loading indicator when the image is already
 * cached. setImage first makes a cache-only request; if that throws, it shows the progress bar,
 * hides the image, and starts a full network load whose listener hides the bar again. Otherwise it
 * loads straight from the cache into the image view.
 */
package com.garnelix.ue.howhigh.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.garnelix.ue.howhigh.databinding.ViewLoaderZoomableImageBinding

/**
 * Layout that shows an image loaded by the Glide library.
 * A cached image is shown directly; otherwise a progress bar is shown while the image loads.
 */

class LoaderZoomableImageView @JvmOverloads constructor (
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached to this layout at construction, so progressBar and image exist before
     * setImage is called.
     */
    val binding: ViewLoaderZoomableImageBinding = ViewLoaderZoomableImageBinding.inflate(LayoutInflater.from(context), this, true)

    fun setImage(url: String) {
        try {
            // Blocks until the cache-only request finishes. It throws when the URL is not cached,
            // which sends control to the network path below.
            Glide.with(context).load(url).onlyRetrieveFromCache(true).submit().get()
        } catch (e: Exception) {
            try {
                binding.progressBar.visibility = View.VISIBLE
                // The image starts fully transparent so that onResourceReady can fade it in.
                binding.image.alpha = 0f
                Glide.with(context).load(url)
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .listener(object : RequestListener<Drawable> {
                        // On failure the image is made visible again and the spinner removed.
                        // Returning false lets Glide still apply its error handling to the target.
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            binding.image.alpha = 1f
                            binding.progressBar.visibility = View.GONE
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false below lets Glide place the drawable into
                            // binding.image while the 500 ms fade from alpha 0 to 1 runs.
                            binding.progressBar.visibility = View.GONE

                            binding.image.animate().alpha(1f).setDuration(500).start()
                            return false
                        }

                    }).into(binding.image)
            } catch (e: Exception) {
                // If building the request throws, the view is put back to its idle state so the
                // spinner does not stay visible.
                binding.image.alpha = 1f
                binding.progressBar.visibility = View.GONE
            }
            // Returns so that the cache-only load at the end runs only when the first request
            // succeeded.
            return
        }

        Glide.with(context).load(url).onlyRetrieveFromCache(true).into(binding.image)
    }
}
