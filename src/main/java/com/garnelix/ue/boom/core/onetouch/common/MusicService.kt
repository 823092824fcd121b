/*
 * Defines what each music backend exposes: display resources, user name, login state, reactive
 * streams for login changes and presets that cannot play, and logout. The companion offers Glide
 * helpers that load a URL straight into an ImageView, with an optional placeholder and, in the
 * rounded variant, a circle crop. The default loadAsset wraps a Glide bitmap load in a Single so
 * callers can chain it with other RxJava work. The default updatePresetsInfo fails unless an
 * implementation overrides it.
 */
package com.garnelix.ue.boom.core.onetouch.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.garnelix.ue.boom.core.onetouch.common.event.CantPlayPresetEvent
import com.garnelix.ue.boom.core.onetouch.common.model.LoginStatus
import com.garnelix.ue.boom.core.onetouch.common.model.PresetItem

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.SingleSubject

interface MusicService {

    @get:StringRes
    val nameRes: Int

    @get:StringRes
    val nameResUppercase: Int

    @get:DrawableRes
    val serviceIconRes: Int

    @get:DrawableRes
    val longLogoRes: Int

    @get:DrawableRes
    val bigLongLogoRes: Int

    var isSkipFeatureAvailable: Boolean

    fun getUserName(): Single<String>

    val isLoggedIn: Boolean

    val cantPlayPresetListener: Observable<CantPlayPresetEvent>
    val loginStatus: Observable<LoginStatus>

    fun logout()

    companion object {

        fun loadImageFromURL(
            context: Context,
            url: String,
            imageView: ImageView,
            @DrawableRes placeholderRes: Int? = null
        ) {
            // DiskCacheStrategy.ALL caches both the downloaded source and the decoded result. The
            // placeholder is set only when placeholderRes is non-null, and Kotlin's apply hands
            // the same RequestOptions on.
            Glide.with(context)
                .asBitmap()
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply { if (placeholderRes != null) placeholder(placeholderRes) }
                )
                .load(url)
                .into(imageView)
        }

        fun loadRoundedImageFromURL(
            context: Context,
            url: String,
            imageView: ImageView,
            @DrawableRes placeholderRes: Int? = null
        ) {
            // This is the same request as loadImageFromURL, but the second apply merges a circle
            // crop into the earlier options.
            Glide.with(context)
                .asBitmap()
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply { if (placeholderRes != null) placeholder(placeholderRes) }
                )
                .apply(RequestOptions.circleCropTransform())
                .load(url)
                .into(imageView)
        }
    }

    fun loadAsset(context: Context, url: String): Single<Bitmap> {

        // Glide's into must run on the main thread, so observeOn moves the flatMap body there
        // before the request starts.
        return Single.just(url).observeOn(AndroidSchedulers.mainThread())
            .flatMap { cover ->
                val subject = SingleSubject.create<Bitmap>()
                // The SimpleTarget is not bound to a view. It only forwards Glide's success or
                // failure callback into the SingleSubject.
                Glide.with(context)
                    .asBitmap()
                    .apply(
                        RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                    )
                    .load(cover)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            subject.onSuccess(resource)
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            // Glide's error drawable is dropped, so subscribers only receive a
                            // generic exception.
                            subject.onError(Exception("Failed to load an asset"))
                        }
                    })
                // Returning the subject makes flatMap wait until one of the two callbacks fires.
                subject
            }
    }

    fun updatePresetsInfo(presetsList: List<PresetItem>): Single<List<PresetItem>> {
        // The Single fails at once instead of returning the list unchanged, so callers must handle
        // the error.
        return Single.error(Exception("update info not supported"))
    }
}
