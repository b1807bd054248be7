/*
 * Extension helpers that fill TextViews and EditTexts from string resources, sometimes parsing
 * them as HTML, and tie an EditText to a submit button. Fonts are looked up through FontCache by a
 * name held in another string resource. When FontCache returns null, the current typeface stays.
 */
package app.widget

import android.text.Editable
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import fonts.FontCache
import ui.SimpleTextWatcher
import androidx.core.text.HtmlCompat

fun TextView.setHtmlText(html: String?) {
    // A null html leaves both the text and the movement method untouched.
    html?.let {
        this.text = HtmlCompat.fromHtml(it, 0)
        // LinkMovementMethod makes the links in the parsed HTML respond to taps.
        this.movementMethod = LinkMovementMethod.getInstance()
    }
}

fun EditText.setHintAndFont(hintRes: Int, fontRes: Int) {
    this.hint = ViewUtils.toSpanned(context.getString(hintRes))

    FontCache.getTypeface(context, context.getString(fontRes))?.also {
        typeface = it
    }
}

fun TextView.setTextAndFont(textRes: Int, fontRes: Int) {
    this.setText(ViewUtils.toSpanned(context.getString(textRes)))
    FontCache.getTypeface(context, context.getString(fontRes))?.also {
        typeface = it
    }
}

fun EditText.bindSubmitButton(submitButton: TextView) {

    this.addTextChangedListener(object: SimpleTextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Example: "  ab " contains a space and trims to length 2 instead of 5, so it is
            // replaced with "ab". setText runs this watcher again, and that pass finds nothing to
            // trim. "a b" keeps its length and is left as it is.
            if (text.contains(" ") && text.trim().length != text.length) {
                 setText(text.trim())
            }
            submitButton.isEnabled = !text.isBlank()
        }})

    this.setOnEditorActionListener { _, actionId, event ->
        if (actionId == EditorInfo.IME_ACTION_DONE
               || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
             if (submitButton.isEnabled) {
                submitButton.performClick()
            }
        }
        // Returning false leaves the action unconsumed, so the default editor handling still runs.
        false
    }
}

fun TextView.setTextOrHide(textRes: Int, fontRes: Int) {

    val text = context.getString(textRes)
    // An empty string resource hides the view with GONE instead of showing blank text.
    if (text.isEmpty()) {
        visibility = View.GONE
    } else {
        val visibility = View.VISIBLE
        setHtmlText(text)

        FontCache.getTypeface(context, context.getString(fontRes))?.also {
            setTypeface(it)
        }
        this.visibility = visibility
    }
}

fun TextView.setLinkedText(textToSet: CharSequence) {
    text = textToSet
    // The transformation adds links to the text when it is displayed, and the movement method
    // makes those links clickable.
    transformationMethod = LinkifyTransformation()
    movementMethod = LinkMovementMethod.getInstance()
}
