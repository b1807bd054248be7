/*
 * Builds Glide image requests for a trip's background, either from a path the caller gives or from
 * the background asset the database reports for tripId. Every route ends in buildGlideRequest,
 * which center-crops, can darken, sets immediate priority and logs failures. The streams emit a
 * RequestBuilder that the caller must still send into a target, so no image is fetched here. The
 * database-backed methods either follow the DAO stream or take only its first emission; most
 * public methods are aliases of these paths.
 */
package app.background

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import asset.FileAsset
import io.reactivex.Observable
import io.reactivex.Single
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import logging.Logger
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import app.state.factory.Holder
import transformations.DarkFilter
import transformations.DarkTint
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import com.bumptech.glide.load.resource.bitmap.CenterCrop

/**
 * tripId picks which trip's assets the DAO queries.
 */
class BackgroundImageLoader(
    val tripId : Long,
    private val database: GalsatiaDatabase
) {

    /**
     * The builder is made inside fromCallable, so Glide.with(context) runs only on subscribe, on
     * the subscribing scheduler; the stream emits one builder and then completes.
     */
    fun loadImage(path : String, darked : Boolean, context: Context): Observable<RequestBuilder<Drawable>> {
        return Single.fromCallable {
            requestImagePath(path, darked, context)
        }
        .toObservable()
    }

    fun observeBackgroundImages(darked : Boolean,context: Context): Observable<RequestBuilder<Drawable>> {
        // Each holder the DAO stream emits becomes a path and then a fresh builder, so subscribers
        // get a new request whenever the stream emits again.
        return database.fileAssetDao().observeBackgroundAsset(tripId)
            .toObservable()
            .map(::getBackgroundAssetPath)
            .map { path -> requestImageFromAsset(darked, context, path) }
    }

    private fun requestImagePath(s: String, darked: Boolean, context: Context): RequestBuilder<Drawable> {
        return buildGlideRequest(s, darked, context)
    }

    private fun getBackgroundAssetPath(it: Holder<*>): String {
        // A holder with a null value, or an asset whose path() is null, ends the stream with an
        // error naming tripId instead of emitting.
        return (it.value() as FileAsset?)?.path() ?: throw error("No background asset found: $tripId, ${it.value()}")
    }

    private fun requestImageFromAsset(darked: Boolean, context: Context, it: String): RequestBuilder<Drawable> {
        return buildGlideRequest(it, darked, context)
    }

    private fun buildGlideRequest(it: String, darked: Boolean, context: Context): RequestBuilder<Drawable> {
        // darkened backgrounds get the extra darkening transformations
        val options = RequestOptions
            .bitmapTransform(
                if (darked) MultiTransformation<Bitmap>(CenterCrop(), DarkTint.DEFAULT, DarkFilter.DEFAULT)
                else MultiTransformation<Bitmap>(CenterCrop())
            )
            .priority(Priority.IMMEDIATE)

        val glide = Glide.with(context)
            .load(it)
            .apply(options)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide go on to deliver the drawable to its target.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    Logger.logError(e ?: Exception("background image load exception [$it]"))
                    return false
                }

            })

            return glide
    }

    /**
     * The asset path is read synchronously in the callable and wrapped in a Holder, so a missing
     * path hits the same null check as the background stream.
     */
    fun loadLogo(darked: Boolean, context: Context): Observable<RequestBuilder<Drawable>> =
        Single.fromCallable { Holder(database.assetDao().getAssetPath(tripId)) }.toObservable()
            .map(::getBackgroundAssetPath).map { path -> requestImageFromAsset(darked, context, path) }

    /**
     * firstOrError takes the first builder and then disposes the DAO subscription; if the stream
     * completes without emitting, it fails with NoSuchElementException.
     */
    fun asFileDrawable(darked: Boolean, context: Context): Single<RequestBuilder<Drawable>> =
        observeBackgroundImages(darked, context).firstOrError()

    fun load(darked: Boolean, context: Context): Single<RequestBuilder<Drawable>> = asFileDrawable(darked, context)

    /**
     * These aliases return the live stream unchanged.
     */
    fun loadDefaultImage(darked: Boolean, context: Context) = observeBackgroundImages(darked, context)

    fun loadDefault(darked: Boolean, context: Context) = observeBackgroundImages(darked, context)

    fun loadBackground(darked: Boolean, context: Context) = observeBackgroundImages(darked, context)

    fun loadFile(darked: Boolean, context: Context) = observeBackgroundImages(darked, context)

    fun loadBackgroundFile(darked: Boolean, context: Context) = observeBackgroundImages(darked, context)

    /**
     * These two behave the same as asFileDrawable.
     */
    fun loadRequest(darked: Boolean, context: Context) = observeBackgroundImages(darked, context).firstOrError()

    fun requestBuilder(darked: Boolean, context: Context) = observeBackgroundImages(darked, context).firstOrError()

    /**
     * The overload that takes a path goes to loadImage and skips the database.
     */
    fun load(path: String, darked: Boolean, context: Context) = loadImage(path, darked, context)
}
