package belverix

import android.view.Window

/**
 * Subclasses only override what they need, because window changes are ignored by default.
 */
abstract class BackCallbackBase : BackCallback {
    /**
     * Does nothing by default.
     *
     * @param window The new [Window]
     */
    override fun onWindowChanged(window: Window) {}
}
