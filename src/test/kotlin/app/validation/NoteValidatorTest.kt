/*
 * Checks NoteValidator.validate, which returns the journal_note_empty text when a note has neither
 * text nor a photo path and null otherwise. Whitespace-only text and an empty path count as
 * missing, while empty text with a photo passes.
 */
package app.validation

import galsatia.pgs.com.galsatia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NoteValidatorTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun aNoteWithNeitherTextNorPhotoIsRefused() {
        val expected = context.getString(R.string.journal_note_empty)
        assertEquals(expected, NoteValidator.validate(context, null, null))
        assertEquals(expected, NoteValidator.validate(context, "  ", ""))
    }

    @Test
    fun aNoteWithTextOrAPhotoPasses() {
        assertNull(NoteValidator.validate(context, "Dinner by the harbour", null))
        assertNull(NoteValidator.validate(context, "", "/data/photo.jpg"))
    }
}
