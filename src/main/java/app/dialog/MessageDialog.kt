/*
 * Shows a message in an AlertDialog built from a custom inflated layout, with an optional cancel
 * button. The init block calls create(), so onCreate finds the views and wires the button when the
 * dialog is constructed. setMessage only stores the text, and show() copies it into the view.
 * setCancelAction or setDismissAction stores the click handler and switches the button between
 * visible and invisible.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.resources2.ResourceIdsPrimary
import app.resources2.ResourceIdsSecondary

class MessageDialog(
    context: Context, themeResId: Int
) : AlertDialog(context, themeResId) {

    companion object

    private var message: String? = null
    private var messageView: TextView? = null
    private var cancelButton: TextView? = null

    private var cancelAction: (() -> Unit)? = null

    init {
        create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val root = LayoutInflater.from(context).inflate(ResourceIdsSecondary.messageDialog, null, false)

        cancelButton = root.findViewById<TextView>(ResourceIdsPrimary.cancelButton).also { button ->
            button.setOnClickListener {
                cancelAction?.invoke()
            }
        }
        // Starts with no action, so the button is invisible until a caller sets one.
        setCancelAction(null)

        messageView = root.findViewById(ResourceIdsPrimary.message)

        // The view must be set before super.onCreate, which builds the AlertDialog content from
        // it.
        setView(root)

        super.onCreate(savedInstanceState)
    }

    override fun show() {
        // A null stored message leaves whatever text the layout already shows.
        message?.let { messageView?.text = it }

        super.show()
    }


    override fun setMessage(sequence: CharSequence?) {
        // A null sequence is ignored and the previously stored message is kept.
        if (sequence != null)
            message = sequence.toString()
    }


    fun setCancelAction(action: (() -> Unit)?) {
        cancelAction = action
        updateCancelVisibility()
    }

    fun updateCancelVisibility() {
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        cancelButton?.visibility = if (cancelAction != null) TextView.VISIBLE else TextView.INVISIBLE
    }


    fun setDismissAction(action: (() -> Unit)?) = setCancelAction(action)
}
