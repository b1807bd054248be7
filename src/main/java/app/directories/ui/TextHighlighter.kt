/*
 * Fits text into a TextView's line limit as an excerpt around the first word that contains the
 * criteria, then makes every match bold and coloured. setText finds that word and starts a loop.
 * applyText builds a candidate excerpt, setTextWithLineCount measures it off the main thread, and
 * highlightStep either adds one word and repeats or sets the final text. lastText and the two
 * direction flags carry over between these steps. withCriteria and withTextView must be called
 * before setText.
 */
package app.directories.ui

import android.graphics.Typeface
import android.text.Spanned
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import app.resources2.ColorIds
import app.resources2.ResourceIdsPrimary2
import java.lang.ref.WeakReference

class TextHighlighter {
    private lateinit var criteria: String
    private lateinit var textViewRef: WeakReference<TextView>
    private var maxLines = 2
    private var lastText = ""
    private var canGoBack = true
    private var canGoForward = true

    fun withCriteria(crit: String) = apply {
        criteria = crit
    }

    private fun buildHighlightedText(view: TextView, text: String, criteria: String): SpannableString {
        val ctx = view.context
        val ellipsis = ctx.getString(ResourceIdsPrimary2.ellipsis)
        var txtResult = text
        // The ellipsis is dropped only at an end the excerpt has fully reached, so a cut-off side
        // keeps it. trim then removes the space buildText put beside the missing part.
        if (!canGoBack) txtResult = txtResult.removePrefix(ellipsis)
        if (!canGoForward) txtResult = txtResult.removeSuffix(ellipsis)
        txtResult = txtResult.trim()
        val spannable = SpannableString(txtResult)
        // set text colors for criteria
        var idx = 0
        // Each search restarts just past the previous match, so matches never overlap and every
        // one is marked. An empty criteria adds no spans.
        while (idx != -1 && criteria.isNotEmpty()) {
            idx = txtResult.indexOf(criteria, idx, true)
            if (idx > -1) {
                spannable.setSpan(
                    ForegroundColorSpan(ctx.getColor(ColorIds.highlight)),
                    idx, idx.plus(criteria.length), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    idx, idx.plus(criteria.length), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                idx += criteria.length
            }
        }
        return spannable
    }

    private fun applyText(
        view: TextView,
        words: List<String>,
        index: Int,
        criteria: String,
        after: MutableList<String>,
        before: MutableList<String>
    ) {
        val ellipsis = view.context.getString(ResourceIdsPrimary2.ellipsis)
        val str = buildText(words, index, after, before, ellipsis)
        var applied = true
        view.setTextWithLineCount(str) { lineCount ->
            highlightStep(
                after,
                index,
                words,
                applied,
                before,
                view,
                str,
                criteria,
                lineCount
            )
        }
    }

    /**
     * before is collected nearest-first, so it is reversed into reading order. With E as the
     * ellipsis string, words [a, b, X, c], index 2, before [b] and after [c] give "E b X c E".
     * With index -1 the match word and its spaces are left out.
     */
    private fun buildText(
        words: List<String>,
        index: Int,
        after: MutableList<String>,
        before: MutableList<String>,
        ellipsis: String
    ) = "$ellipsis" +

            "${before.reversed().joinToString(" ")}" +
            "${if (index == -1) "" else " "}" +
            "${if (index == -1) "" else words[index]}" +
            "${if (index == -1) "" else " "}" +
            "${after.joinToString(" ")}" +
            "${ellipsis}"

    private fun highlightStep(
        after: MutableList<String>,
        index: Int,
        words: List<String>,
        applied: Boolean,
        before: MutableList<String>,
        view: TextView,
        str: String,
        criteria: String,
        lineCount: Int
    ) {
        var applied1 = applied
        // A line count up to maxLines means the excerpt still fits, so another word is tried. One
        // line more means the last step overflowed.
        if (lineCount < maxLines + 1) {

            // Up to three words after the match are taken first. A successful add clears applied1,
            // so the same step does not also grow backwards.
            if (after.size < 3 && (after.size + index + 1) < words.size)
                after.add(words[index + 1 + after.size])
                    .also { applied1 = false }

            if (applied1) {
                if ((after.size + index + 1) >= words.size) canGoForward = false
                // no word could be added after the match, so widen the excerpt backwards
                if (index - (before.size + 1) >= 0) {
                    before.add(
                        words[index - (before.size + 1)]
                    )
                } else {
                    // With both ends reached, the whole text fits and is shown as it is. Otherwise
                    // growth goes on after the match, past the three-word limit.
                    canGoBack = false
                    if ((after.size + index + 1) >= words.size) {
                        canGoForward = false
                        view.visibility = View.VISIBLE
                        view.text = buildHighlightedText(view, str, criteria)
                        return
                    } else if ((after.size + index + 1) < words.size) {
                        canGoBack = false
                        after.add(words[index + 1 + after.size])
                    }
                }

            }
            lastText = str
            applyText(view, words, index, criteria, after, before)
        } else {
            // too many lines: show the last text that still fitted
            view.visibility = View.VISIBLE
            // lastText holds the newest excerpt known to fit. If even the first candidate
            // overflowed, lastText is still empty, so that candidate is shown anyway.
            view.text = buildHighlightedText(view, lastText.ifEmpty { str }, criteria)
        }
    }

    fun withMaxLines(lines: Int) = apply {
        this.maxLines = lines
    }

    fun withTextView(tv: TextView) = apply {
        this.textViewRef = WeakReference(tv)
    }

    fun setText(text: String) {
        val words = text.split(" ")
        val before = mutableListOf<String>()
        val after = mutableListOf<String>()
        textViewRef.get()?.visibility = View.INVISIBLE
        // With no matching word, index is -1, so the excerpt starts at the first word and can only
        // grow forwards.
        val index = words.indexOfFirst {
            it.contains(criteria, true)
        }
        var view = textViewRef.get()!!
        applyText(view, words, index, criteria, after, before)
    }
}
