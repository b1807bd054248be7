/*
 * Namespaces a share IntentBuilder subclass built directly from an activity.
 */
package share

import android.app.Activity
import androidx.core.app.ShareCompat

object ShareIntents {
    class Builder(activity: Activity) : ShareCompat.IntentBuilder(activity)
}
