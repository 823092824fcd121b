/*
 * Wraps Glide image loads in RxJava Singles. loadImage feeds a SingleSubject from Glide's target
 * callbacks and emits the resulting Bitmap. loadDeviceImage blocks on a Glide future with a
 * timeout. If that load fails or times out, it falls back to the placeholder drawable.
 */
package com.garnelix.ue.boom.core.assetmanager

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import androidx.annotation.DrawableRes

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.SingleSubject

import java.util.concurrent.TimeUnit

import timber.log.Timber

class DeviceImageLoader(val deviceInfoProvider: DeviceInfoProvider) {

    fun loadImage(context: Context, url: String): Single<Bitmap> {
        return Single.just(url)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    // The subject emits only when Glide calls back, either with the bitmap or with
                    // an error, and no timeout is applied here.
                    SingleSubject.create<Bitmap>().apply {
                        Glide.with(context).asBitmap()
                                .load(url)
                                .into(object : SimpleTarget<Bitmap>() {
                                    override fun onLoadFailed(errorDrawable: Drawable?) {
                                        onError(Exception("Failed to load an asset"))
                                    }

                                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                        onSuccess(resource)
                                    }
                                })
                    }
                }
    }

    fun loadDeviceImage(context: Context, url: String, @DrawableRes placeholderRes: Int, timeout: Long): Single<Drawable> {
        // The blocking get runs on whatever thread subscribes, so callers must subscribe off the
        // main thread, where Glide refuses a blocking get.
        return Single.fromCallable {
            Glide.with(context)
                    .asDrawable()
                    .load(url)
                    .placeholder(placeholderRes)
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .submit()
                    .get(timeout, TimeUnit.MILLISECONDS)

        }.onErrorReturn {
            Timber.d("error ocured $it, return default image")
            // Any error, including a timeout or a failed load, yields the placeholder resource
            // rather than an error signal.
            context.getDrawable(placeholderRes)
        }
    }
}
