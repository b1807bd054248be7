/*
 * Lets the user create or edit a journal entry, with an optional photo, over a full-screen blurred
 * background. The extras written by newIntent give the view model the journal UUID, the background
 * path and the list position. When a UUID is present, the existing entry is loaded and its text
 * and asset photo are shown. A photo comes either from the camera, whose target path is stored in
 * the view model before launch, or from the gallery, whose URI the view model turns into an image
 * delivered through imageResult. Saving passes the text, position and chosen image path to the
 * view model, and the saved journal goes back to the caller as RESULT_OK.
 */
package galsatia.pgs.com.galsatia.features.journals.view.activity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import galsatia.pgs.com.galsatia.features.journals.view.activity.BaseNavigationActivity
import camera.getPhotoPath
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import databinding.ActivityAddOrEditJournalBinding
import app.widget.ScreenSize
import app.db.entity.DbJournal
import app.db.entity.DbJournalWithAsset
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import events.EventObserver
import logging.Logger
import observers.UnitCallback
import galsatia.pgs.com.galsatia.R
import toolbar.ToolbarStyler
import transformation.BlurTransformation
import transformation.TintTransformation
import galsatia.pgs.com.galsatia.features.journals.view.custom.AddNoteView
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import app.journal.model.JournalsViewModel
import java.io.File
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AddOrEditJournalActivity : BaseNavigationActivity() {
    private lateinit var binding: ActivityAddOrEditJournalBinding
    private val viewModel: JournalsViewModel by viewModels()
    private val disposables = CompositeDisposable()
    /**
     * Stays -1 when the extra is absent and is passed unchanged to addNote.
     */
    private var position = -1
    /**
     * Both launchers are registered as property initializers, so registration happens before the
     * activity starts. The camera result is routed to onPickerResult and the gallery result to
     * onGalleryResult.
     */
    private val cameraLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onPickerResult(it) }
    private val pickerLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onGalleryResult(it)}

    companion object {

        private const val EXTRA_BG_IMAGE = "EXTRA_BG_IMAGE"
        private const val EXTRA_JOURNAL = "EXTRA_JOURNAL"
        private const val EXTRA_POSITION = "EXTRA_POSITION"
        /**
         * Saved-state key for the camera target path, so the path survives recreation while the
         * camera is open.
         */
        private const val KEY_CURRENT_PHOTO_PATH = "CURRENT_PHOTO_PATH"

        /**
         * The journal extra is only added when the UUID is non-null, so a null UUID puts the
         * screen in add mode. The background path extra is written even when it is null.
         */
        fun newIntent(context: Context, position: Int, journalUUID: String?, imagePath: String?): Intent {
            val intent = Intent(context, AddOrEditJournalActivity::class.java)
            intent.putExtra(EXTRA_BG_IMAGE, imagePath)
            journalUUID?.let {
                intent.putExtra(EXTRA_JOURNAL, journalUUID)
            }
            intent.putExtra(EXTRA_POSITION, position)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddOrEditJournalBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupWindow(true, true)

        // The view model must be seeded here, before setupNoteView and loadBackgroundImage read
        // these values.
        viewModel.setJournalUuid(intent.getStringExtra(EXTRA_JOURNAL))
        viewModel.setPhotoPath(intent.getStringExtra(EXTRA_BG_IMAGE))
        position = intent.getIntExtra(EXTRA_POSITION, -1)

        // Restores the camera target path after recreation, so that onPickerResult can still find
        // the file the camera wrote.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CURRENT_PHOTO_PATH)) {
            viewModel.setImagePath(savedInstanceState.getString(KEY_CURRENT_PHOTO_PATH))
        }

        setupNoteView()
        loadBackgroundImage()
        observeViewModel()

        // Edit mode changes the title and shows the spinner. The spinner is cleared by
        // onNoteLoaded, showPhoto or onNoteLoadResult. The load is started only after
        // observeViewModel has registered its observers.
        viewModel.getJournalUuid()?.let { journalUUID ->
            setTitle(R.string.edit_journal)
            binding.addNoteView.setNoteLoading(true)
            viewModel.moveJournal(journalUUID)
        }
    }

    override fun onDestroy() {
        // Disposes the default-background subscription so its callback cannot reach the binding
        // after destruction.
        disposables.dispose()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 9122 with a non-empty result array is handled, and an empty array is
        // ignored. One denied permission shows a toast and returns, so the camera starts only when
        // every permission is granted.
        if (requestCode == 9122 && grantResults.isNotEmpty()) {
            for (grantResult in grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show()
                    return
                }
            }
            // The callback stores the camera's target path in the view model, where onPickerResult
            // reads it back.
            getPhotoPath(this, cameraLauncher) { viewModel.setImagePath(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        firebaseManager.trackScreen(R.string.screen_category_journals, R.string.screen_add_journal, null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The path may be null, in which case null is stored under the key.
        outState.putString(KEY_CURRENT_PHOTO_PATH, viewModel.getImagePath())
        super.onSaveInstanceState(outState)
    }

    private fun loadBackgroundImage() {
        // The view is sized to the full screen before any image is loaded into it.
        binding.backgroundImage.layoutParams.height = ScreenSize.getScreenHeight()
        binding.backgroundImage.layoutParams.width = ScreenSize.getScreenWidth()

        // A null or empty path falls back to the default background. Otherwise the image is
        // center-cropped, then blurred, then tinted, in that order.
        if (viewModel.getPhotoPath().isNullOrEmpty()) {
            loadDefaultBackground()
        } else {
            Glide.with(this)
                .load(viewModel.getPhotoPath())
                .dontAnimate()
                .priority(Priority.IMMEDIATE)
                .transform(CenterCrop(), BlurTransformation.DEFAULT, TintTransformation.DEFAULT)
                .into(binding.backgroundImage)
        }
    }

    private fun loadDefaultBackground() {
        // The request builder is produced on the io scheduler and applied on the main thread,
        // because into() touches the view.
        itineraryHolder.imageLoader()
            .loadBackground(true, this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : UnitCallback<RequestBuilder<Drawable>>() {
                override fun onResult(fileDrawableRequestBuilder: RequestBuilder<Drawable>) {
                    fileDrawableRequestBuilder.into(binding.backgroundImage)
                }

                override fun onSubscribe(d: Disposable) {
                    // The subscription is kept so that onDestroy can dispose it.
                    disposables.add(d)
                }
            })
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarLayout.toolbar)
        ToolbarStyler.showNavigation(supportActionBar!!)
    }

    private fun observeViewModel() {
        // saveResult sends a file path to the media scanner. errors sends a message/throwable pair
        // to the toast handler. journalInfo fills the note. daysTitle is cast to DbJournal and
        // ends the screen. imageResult shows the decoded photo.
        viewModel.saveResult.observe(this, EventObserver { scanMediaFile(it) })
        viewModel.errors.observe(this, EventObserver { onNoteLoadResult(it) })
        viewModel.journalInfo.observe(this) { onNoteLoaded(it) }
        viewModel.daysTitle.observe(this, EventObserver { onJournalSaved(it as DbJournal) })
        viewModel.imageResult.observe(this, EventObserver { onPhotoPathReceived(it) })
    }

    private fun setupNoteView() {
        binding.addNoteView.setListener(object : AddNoteView.Listener {
            override fun onSaveClick() {
                saveJournal()
            }

            override fun onPhotoBtnClick(photoBtnMode: AddNoteView.PhotoBtnMode) {
                // Add mode opens the source dialog. Remove mode clears the view and both
                // view-model paths, the new image and the loaded asset, so saveJournal then
                // receives an empty or null image path.
                if (photoBtnMode == AddNoteView.PhotoBtnMode.MODE_PHOTO_ADD) {
                    firebaseManager.trackEvent(FirebaseManager.Event.JOURNAL_ADD_PHOTO)
                    showPhotoSourceDialog()
                } else {
                    binding.addNoteView.clearImage()
                    binding.addNoteView.setImageVisibility(View.GONE)
                    viewModel.setImagePath(null)
                    viewModel.setNoteText(null)
                    binding.addNoteView.setPhotoBtnMode(AddNoteView.PhotoBtnMode.MODE_PHOTO_ADD)
                }
            }

        })

        // In edit mode the save button switches to its save-changes mode.
        if (viewModel.getJournalUuid() != null) {
            binding.addNoteView.setSaveBtnMode(AddNoteView.SaveBtnMode.MODE_SAVE_CHANGES)
        }
        setupToolbar()
    }

    private fun scanMediaFile(path: String) {
        // Asks the media scanner to index the saved file so other apps can see it.
        MediaScannerConnection.scanFile(this, arrayOf(File(path).toString()), null, null)
    }

    private fun showPhotoSourceDialog() {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.add_photo))
            .setItems(R.array.listDialogImportFromArray) { _, which ->
                if (which == 0) {
                    getPhotoPath(this, cameraLauncher) { viewModel.setImagePath(it) }
                } else {
                    val intent = Intent().apply {
                        type = "image/*"
                        action = Intent.ACTION_GET_CONTENT
                    }
                    pickerLauncher.launch(Intent.createChooser(intent, getString(R.string.select_picture)))
                }
            }
            .show()
    }

    /**
     * The new image path wins over the loaded asset path, which is held in the note-text slot. For
     * example, a new "/a.jpg" with asset "/b.jpg" passes "/a.jpg". With no new photo, "/b.jpg" is
     * kept. With both empty, the image path itself, null or empty, is passed.
     */
    private fun saveJournal() {
        binding.addNoteView.setNoteLoading(true)
        val message = binding.addNoteView.getNoteText()
        val imagePath = if (!viewModel.getImagePath().isNullOrEmpty()) {
            viewModel.getImagePath()
        } else if (!viewModel.getNoteText().isNullOrEmpty()) {
            viewModel.getNoteText()
        } else {
            viewModel.getImagePath()
        }
        viewModel.addNote(this, position, message, imagePath)
    }
    /**
     * Always clears the spinner, and logs the throwable if there is one. The toast prefers the
     * explicit message over the throwable's message, and nothing is shown when both are null.
     */
    private fun onNoteLoadResult(pair: Pair<String?, Throwable?>) {
        val (message, error) = pair
        binding.addNoteView.setNoteLoading(false)
        error?.let {
            Logger.logError(it)
        }
        (message ?: error?.message)?.let {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * The asset path is stored through setNoteText. When it is non-empty, showPhoto clears the
     * spinner. Otherwise it is cleared here, as it is when there is no asset at all.
     */
    private fun onNoteLoaded(journalWithAsset: DbJournalWithAsset) {
        binding.addNoteView.setNoteText(journalWithAsset.journal.content)
        journalWithAsset.asset?.let { assetEntity ->
            viewModel.setNoteText(assetEntity.path())
            if (!viewModel.getNoteText().isNullOrEmpty()) {
                showPhoto(viewModel.getNoteText())
            } else {
                binding.addNoteView.setNoteLoading(false)
            }
        } ?: run {
            binding.addNoteView.setNoteLoading(false)
        }
    }
    /**
     * The journal is returned under "EXTRA_CREATED_OR_UPDATED_JOURNAL", so DbJournal must be a
     * type that putExtra accepts.
     */
    private fun onJournalSaved(dbJournal: DbJournal) {
        val intent = Intent()
        intent.putExtra("EXTRA_CREATED_OR_UPDATED_JOURNAL", dbJournal)
        setResult(RESULT_OK, intent)
        finish()
    }
    private fun onPhotoPathReceived(photoPath: String) {
        showPhoto(photoPath)
    }

    /**
     * A null or empty path does nothing and leaves the spinner as it was. Memory and disk caching
     * are skipped, so a file rewritten at the same path is loaded fresh, and dontTransform shows
     * it without cropping.
     */
    fun showPhoto(imagePath: String?) {
        if (!imagePath.isNullOrEmpty()) {
            binding.addNoteView.setPhotoBtnMode(AddNoteView.PhotoBtnMode.MODE_PHOTO_REMOVE)
            binding.addNoteView.setImageVisibility(View.VISIBLE)

            val requestOptions = RequestOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE).dontTransform()
            Glide.with(this)
                .load(imagePath)
                .apply(requestOptions)
                .into(binding.addNoteView.getImagePhoto())

            binding.addNoteView.setNoteLoading(false)
        }
    }
    /**
     * On OK with a URI, the spinner is shown and the view model decodes the image against the
     * display metrics. The result arrives later through imageResult. OK without a URI shows a
     * toast, and a cancelled pick does nothing.
     */
    private fun onGalleryResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val data = result.data?.data
            if (data != null) {
                binding.addNoteView.setNoteLoading(true)
                viewModel.loadImage(applicationContext, data, ScreenSize.getDisplayMetrics(this))
                return
            }
            Toast.makeText(this, getString(R.string.error_image_not_loaded), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The path was stored before the camera launched. On OK the photo is shown and copied to the
     * gallery. Any other result code, or a missing path, is ignored.
     */
    private fun onPickerResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            viewModel.getImagePath()?.let { imagePath ->
                showPhoto(imagePath)
                viewModel.saveImageToGallery(imagePath, contentResolver)
            }
        }
    }
}
