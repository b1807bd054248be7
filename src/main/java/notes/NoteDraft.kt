/*
 * Wraps a single AddNoteView reference and holds no other state.
 */
package notes

import galsatia.pgs.com.galsatia.features.journals.view.custom.AddNoteView

class NoteDraft(val addNoteView: AddNoteView)
