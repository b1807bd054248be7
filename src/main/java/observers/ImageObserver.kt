/*
 * Fixes SimpleObserver's value type to a Glide RequestBuilder of any resource type.
 */
package observers

import com.bumptech.glide.RequestBuilder

abstract class ImageObserver : SimpleObserver<RequestBuilder<*>>()
