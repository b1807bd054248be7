/*
 * Fixes SimpleObserver's value type to a Glide RequestBuilder of Drawable.
 */
package observers

import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder

abstract class DrawableObserver : SimpleObserver<RequestBuilder<Drawable>>()
