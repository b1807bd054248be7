/*
 * Adds a decor view shortcut and a showMessage alias on BaseActivity.
 */
package app.di2

import android.view.View

abstract class BaseActivity2 : BaseActivity() {
    val decorView2: View get() = window.decorView

    fun showMessage(text: String) = showNotificationMessage(text)
}
