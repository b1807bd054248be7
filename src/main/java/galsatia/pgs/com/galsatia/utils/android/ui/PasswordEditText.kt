/*
 * An AppCompatEditText that puts a PasswordToggleTouchListener on itself; JvmOverloads generates
 * the view constructors, with appcompat's editTextStyle as the default style.
 */
package galsatia.pgs.com.galsatia.utils.android.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import app.widget.PasswordToggleTouchListener

class PasswordEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * A later setOnTouchListener call replaces this listener.
     */
    init {
        this.setOnTouchListener(PasswordToggleTouchListener(this))
    }
}
