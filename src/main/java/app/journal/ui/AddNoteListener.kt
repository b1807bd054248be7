/*
 * Forwards add-note view events to the journal fragment's presenter, adding the draft's text and
 * the fragment's day id on save.
 */
package app.journal.ui

import notes.NoteDraft
import app.journals.ui.JournalFragment
import galsatia.pgs.com.galsatia.features.journals.view.custom.AddNoteView

class AddNoteListener(
  private val journalFragment: JournalFragment,
  private val draft: NoteDraft
) : AddNoteView.Listener {

  override fun onSave() {
    // The note text is read when save runs, so edits made after construction are included.
    journalFragment.presenter.saveNote(draft.addNoteView.noteText, journalFragment.dayId())
  }

  override fun onPhotoButtonModeChanged(photoBtnMode: AddNoteView.PhotoButtonMode) {
    journalFragment.presenter.onPhotoButtonModeChanged(photoBtnMode)
  }
}
