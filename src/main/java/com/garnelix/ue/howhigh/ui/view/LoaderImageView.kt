/*
 * Shows an image from a URL with Glide, adding a progress indicator and a fade-in only when the
 * image has to be loaded rather than taken from the cache. setImage first probes the cache with a
 * blocking, cache-only request. On success it loads the cached image straight into the view. Any
 * exception instead switches to a full load, whose listener hides the indicator and either
 * restores or animates the image alpha.
 */
package com.garnelix.ue.howhigh.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.garnelix.ue.howhigh.databinding.ViewLoaderImageBinding

class LoaderImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    val binding: ViewLoaderImageBinding = ViewLoaderImageBinding.inflate(LayoutInflater.from(context), this, true)

    fun setImage(url: String) {
        try {
            // This blocking, cache-only probe drops its drawable. Any failure, including a cache
            // miss, throws and leads to the full load.
            Glide.with(context).load(url).onlyRetrieveFromCache(true).submit().get()
        } catch (e: Exception) {
            // Not cached: load it with a progress indicator and fade the image in
            try {
                binding.progressBar.isVisible = true
                // The image stays invisible until the load finishes, so the fade runs from 0 to 1.
                binding.image.alpha = 0f
                Glide.with(context)
                    .load(url)
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            binding.image.alpha = 1f
                            binding.progressBar.isVisible = false
                            // Returning false lets Glide still hand the failure to the target in
                            // its usual way.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // The alpha animates from 0 to 1 over 500 ms, and returning false lets
                            // Glide set the drawable into the view.
                            binding.progressBar.isVisible = false
                            binding.image.animate().alpha(1f).setDuration(500).start()
                            return false
                        }
                    }).into(binding.image)
            } catch (e: Exception) {
                // If starting the request throws, the view returns to its normal visible state
                // with no indicator.
                binding.image.alpha = 1f
                binding.progressBar.isVisible = false
            }
            return
        }
        // On a cache hit the image is loaded again from the cache straight into the view, with no
        // indicator or fade.
        Glide.with(context).load(url).onlyRetrieveFromCache(true).into(binding.image)
    }
}
