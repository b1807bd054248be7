/*
 * Sets an activity's title; a null title is passed straight through.
 */
package toolbar

import android.app.Activity

object TitleStyler {

    fun showNavigationTitle(activity: Activity, title: CharSequence?) {
        activity.title = title
    }
}
