/*
 * A MediaController that notifies an optional callback after it shows or hides. release clears the
 * callback and then calls the base hide directly, so no onHide is reported for that final hide.
 */
package media

import android.content.Context
import android.widget.MediaController

class MediaControllerView(context: Context) : MediaController(context) {

    interface Callback {
        fun onHide()
        fun onShow()
    }

    private var callback: Callback? = null

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    override fun show(timeout: Int) {
        super.show(timeout)
        callback?.onShow()
    }

    override fun hide() {
        super.hide()
        callback?.onHide()
    }

    fun release() {
        callback = null
        super.hide()
    }
}
