/*
 * Declares what a music service must offer (a login check and logout) and supplies shared Glide
 * image loading that caches all images on disk. loadAsset turns Glide's callback-based target into
 * an RxJava Single by feeding the result through a ReplaySubject. The companion helpers skip Rx
 * and load straight into an ImageView, one of them circle-cropped. Every load uses the application
 * context, so no request depends on an Activity.
 */
package com.garnelix.ue.howhigh.audio

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.garnelix.ue.howhigh.App
import com.garnelix.ue.howhigh.GlideApp
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.ReplaySubject

interface MusicService {

    /** Returns if the user is currently logged into this music service. */
    fun isLoggedIn(): Boolean

    /** Logs the user out of the music service. */
    fun logout()

    /** Loads an image resource from a url */
    fun loadAsset(url: String): Single<Bitmap> {
        // Glide's into() must be called on the main thread, so the request is moved there before
        // flatMap starts it.
        return Single.just(url)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    // A ReplaySubject keeps the bitmap even if Glide calls back synchronously, as
                    // on a memory-cache hit, before singleOrError below subscribes.
                    val subject = ReplaySubject.create<Bitmap>()
                    GlideApp
                            .with(App.instance.applicationContext)
                            .asBitmap()
                            .apply(
                                    RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                            .load(it)
                            .into(object : SimpleTarget<Bitmap>() {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    // A Single only succeeds once exactly one item is followed by
                                    // completion, so both calls are needed.
                                    subject.onNext(resource)
                                    subject.onComplete()
                                }

                                // The error drawable is ignored; a failure only reaches the caller
                                // as an error on the Single.
                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    subject.onError(Exception("Failed to load an asset"))
                                }
                            }
                            )
                    // Errors if the subject completes with no item.
                    subject.singleOrError()
                }
    }

    companion object {
        /** Load an image from a url into an ImageView. */
        fun loadImageFromURL(url: String, imageView: ImageView) {
            GlideApp
                    .with(App.instance.applicationContext)
                    .asBitmap()
                    .apply(
                            RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .load(url)
                    .into(imageView)
        }

        /** Load and round an image from a url into an ImageView. */
        fun loadRoundedImageFromURL(url: String, imageView: ImageView) {
            // The second apply merges the circle crop with the disk-cache option rather than
            // replacing it.
            GlideApp
                    .with(App.instance.applicationContext)
                    .asBitmap()
                    .apply(
                            RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .apply(RequestOptions.circleCropTransform())
                    .load(url)
                    .into(imageView)
        }

    }
}
