package galsatia.pgs.com.galsatia.features.journals.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import galsatia.pgs.com.galsatia.R

class AddNoteView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    enum class PhotoBtnMode { MODE_PHOTO_ADD, MODE_PHOTO_REMOVE }

    enum class PhotoButtonMode { MODE_PHOTO_ADD, MODE_PHOTO_REMOVE }

    enum class SaveBtnMode { MODE_SAVE, MODE_SAVE_CHANGES }

    interface Listener {
        fun onSaveClick()

        fun onPhotoBtnClick(photoBtnMode: PhotoBtnMode)
    }

    private val noteInput = EditText(context).apply { setHint(R.string.journal_note_hint) }
    private val imagePhoto = ImageView(context).apply {
        adjustViewBounds = true
        visibility = View.GONE
    }
    private val photoButton = Button(context)
    private val saveButton = Button(context)
    private val progress = ProgressBar(context).apply { visibility = View.GONE }
    private var listener: Listener? = null
    private var photoBtnMode = PhotoBtnMode.MODE_PHOTO_ADD

    init {
        orientation = VERTICAL
        addView(noteInput, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(imagePhoto, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(LinearLayout(context).apply {
            addView(photoButton)
            addView(saveButton)
            addView(progress)
        })
        setPhotoBtnMode(PhotoBtnMode.MODE_PHOTO_ADD)
        setSaveBtnMode(SaveBtnMode.MODE_SAVE)
        photoButton.setOnClickListener { listener?.onPhotoBtnClick(photoBtnMode) }
        saveButton.setOnClickListener { listener?.onSaveClick() }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun getNoteText(): String = noteInput.text.toString()

    fun setNoteText(text: String?) {
        noteInput.setText(text)
    }

    fun getImagePhoto(): ImageView = imagePhoto

    fun clearImage() {
        imagePhoto.setImageDrawable(null)
    }

    fun setImageVisibility(visibility: Int) {
        imagePhoto.visibility = visibility
    }

    fun setPhotoBtnMode(mode: PhotoBtnMode) {
        photoBtnMode = mode
        photoButton.setText(if (mode == PhotoBtnMode.MODE_PHOTO_ADD) R.string.add_photo else R.string.journal_remove_photo)
    }

    fun getPhotoBtnMode(): PhotoBtnMode = photoBtnMode

    fun setSaveBtnMode(mode: SaveBtnMode) {
        saveButton.setText(if (mode == SaveBtnMode.MODE_SAVE) R.string.journal_save else R.string.journal_save_changes)
    }

    fun setNoteLoading(loading: Boolean) {
        progress.visibility = if (loading) View.VISIBLE else View.GONE
        saveButton.isEnabled = !loading
        photoButton.isEnabled = !loading
        noteInput.isEnabled = !loading
    }
}
