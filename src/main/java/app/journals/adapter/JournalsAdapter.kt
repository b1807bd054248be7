/*
 * Shows journal entries in a RecyclerView, followed by one row for writing a new note. The items
 * list always ends with that add row. It starts with only that row, and setJournals and setJournal
 * keep it last, which notifyAddRow relies on when it takes the last index. The adapter keeps the
 * add row's draft text, chosen photo path, loading flag and highlighted entry index, and each
 * setter stores its value and redraws only the rows it affects. Taps on entries, and on the add
 * row's save and photo buttons, go to the shared JournalsViewModel.
 */
package app.journals.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.journal.model.JournalItem
import app.journal.model.JournalsViewModel
import com.bumptech.glide.Glide
import galsatia.pgs.com.galsatia.features.journals.view.custom.AddNoteView

class JournalsAdapter(private val viewModel: JournalsViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts with the add row alone, so an empty journal still shows the note form.
     */
    private val items = mutableListOf(JournalItem(isAddItem = true))
    private var photoPath: String? = null
    private var loading = false
    /**
     * NO_POSITION means no entry is highlighted.
     */
    private var selectedIndex = RecyclerView.NO_POSITION
    /**
     * Holds the draft note text read from the add row when save or photo is tapped. bindAdd puts
     * it back on each rebind, and reset clears it.
     */
    var addText: String? = null
        private set

    class JournalHolder(val root: LinearLayout) : RecyclerView.ViewHolder(root) {
        val date = TextView(root.context)
        val note = TextView(root.context)
        val image = ImageView(root.context).apply { adjustViewBounds = true }

        init {
            root.orientation = LinearLayout.VERTICAL
            root.addView(date)
            root.addView(note)
            root.addView(image)
        }
    }

    class AddHolder(val addNoteView: AddNoteView) : RecyclerView.ViewHolder(addNoteView)

    override fun getItemViewType(position: Int): Int = if (items[position].isAddItem) TYPE_ADD else TYPE_JOURNAL

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val params = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return if (viewType == TYPE_ADD) {
            AddHolder(AddNoteView(parent.context).apply { layoutParams = params })
        } else {
            JournalHolder(LinearLayout(parent.context).apply { layoutParams = params })
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is AddHolder -> bindAdd(holder.addNoteView)
            is JournalHolder -> {
                holder.date.text = item.dateText
                holder.note.text = item.noteText
                // A null or blank path hides the image view, and Glide is asked to load only a
                // non-blank path.
                holder.image.visibility = if (item.imagePath.isNullOrBlank()) View.GONE else View.VISIBLE
                item.imagePath?.takeIf { it.isNotBlank() }?.let { Glide.with(holder.image).load(it).into(holder.image) }
                holder.root.isActivated = position == selectedIndex
                // bindingAdapterPosition is read when the tap happens, so the index passed on
                // still matches after inserts shift the row. item is the one captured at bind
                // time.
                holder.root.setOnClickListener { viewModel.selectJournal(holder.bindingAdapterPosition, item) }
            }
        }
    }

    private fun bindAdd(view: AddNoteView) {
        // Removes the listener from a previous bind before the state is restored, then attaches a
        // new listener at the end for this view.
        view.setListener(null)
        view.setNoteText(addText)
        view.setNoteLoading(loading)
        view.clearImage()
        photoPath?.let { Glide.with(view).load(it).into(view.getImagePhoto()) }
        view.setImageVisibility(if (photoPath == null) View.GONE else View.VISIBLE)
        // With a photo the button offers to remove it, and without one it offers to add one.
        view.setPhotoBtnMode(if (photoPath == null) AddNoteView.PhotoBtnMode.MODE_PHOTO_ADD else AddNoteView.PhotoBtnMode.MODE_PHOTO_REMOVE)
        view.setListener(object : AddNoteView.Listener {
            override fun onSaveClick() {
                addText = view.getNoteText()
                viewModel.postNote(addText, photoPath)
            }

            override fun onPhotoBtnClick(photoBtnMode: AddNoteView.PhotoBtnMode) {
                // The typed text is stored before the photo flow starts, so it survives the rebind
                // that setPhotoPath or setLoading later triggers.
                addText = view.getNoteText()
                // Converts between the view's two enums by constant name. valueOf throws if
                // PhotoButtonMode has no constant with the same name.
                viewModel.setPhotoButtonMode(AddNoteView.PhotoButtonMode.valueOf(photoBtnMode.name))
            }
        })
    }

    /**
     * The add row is always last, so its index is size minus one.
     */
    private fun notifyAddRow() = notifyItemChanged(items.size - 1)

    fun setJournals(journals: List<JournalItem>) {
        items.clear()
        items.addAll(journals)
        items.add(JournalItem(isAddItem = true))
        notifyDataSetChanged()
    }

    fun setJournal(journal: JournalItem) {
        // Entries are matched by uuid, and the add row is never matched.
        val index = items.indexOfFirst { !it.isAddItem && it.uuid == journal.uuid }
        if (index >= 0) {
            items[index] = journal
            notifyItemChanged(index)
        } else {
            // Inserts just before the add row. For example, with two entries and the add row (size
            // 3), the new entry lands at index 2, the size becomes 4, and size minus 2 is that
            // index.
            items.add(items.size - 1, journal)
            notifyItemInserted(items.size - 2)
        }
    }

    fun setPhotoPath(path: String?) {
        photoPath = path
        notifyAddRow()
    }

    fun setLoading(isLoading: Boolean) {
        loading = isLoading
        notifyAddRow()
    }

    fun setSelectedIndex(index: Int) {
        val previous = selectedIndex
        selectedIndex = index
        // Redraws only the previously highlighted row and the new one, skipping NO_POSITION.
        if (previous != RecyclerView.NO_POSITION) notifyItemChanged(previous)
        if (index != RecyclerView.NO_POSITION) notifyItemChanged(index)
    }

    /**
     * Clears only the draft text; the photo path and loading flag stay as they are.
     */
    fun reset() {
        addText = null
        notifyAddRow()
    }

    companion object {
        private const val TYPE_JOURNAL = 0
        private const val TYPE_ADD = 1
    }
}
