/*
 * Returns an error message for a journal note whose text and path are both blank or null,
 * otherwise null.
 */
package app.validation

import android.content.Context
import galsatia.pgs.com.galsatia.R

object NoteValidator {

    fun validate(context: Context, text: String?, path: String?): String? =
        if (text.isNullOrBlank() && path.isNullOrBlank()) context.getString(R.string.journal_note_empty) else null
}
