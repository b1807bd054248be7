/*
 * Base fragment for journal screens that gets a photo from the camera or the gallery and hands its
 * path to the subclass through onPhotoSelected. A camera preview bitmap is saved as a JPEG in the
 * cache directory, and its path is passed on at once. A gallery URI goes to the shared
 * JournalsViewModel, which loads it and later posts a path on imageResult; onPhotoLoadingChanged
 * marks the start and end of that wait. Subclasses start and stop their own observers through
 * observeData and unobserveData, which run in onStart and onStop.
 */
package app.journals.ui

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.journal.model.JournalsViewModel
import dagger.hilt.internal.GeneratedComponentManager
import events.EventObserver
import java.io.File

abstract class JournalBaseFragment : Fragment() {

    val viewModel: JournalsViewModel by activityViewModels()

    /**
     * Both launchers are registered as fields, which the Activity Result API requires to happen
     * before the fragment is started.
     */
    private val cameraLauncher = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        bitmap?.let { onPhotoSelected(savePhoto(it)) }
    }

    private val galleryLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        uri?.let {
            onPhotoLoadingChanged(true)
            viewModel.loadImage(requireContext().applicationContext, it, resources.displayMetrics)
        }
    }

    open fun observeData() {}

    open fun unobserveData() {}

    abstract fun onPhotoLoadingChanged(isLoading: Boolean)

    abstract fun onPhotoSelected(photoPath: String)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (dagger.hilt.android.internal.managers.FragmentComponentManager(this).generatedComponent() as JournalsUiInjector)
            .injectJournalFragment(this as JournalFragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed against the view's lifecycle. The loading state is ended before the path is
        // delivered.
        viewModel.imageResult.observe(viewLifecycleOwner, EventObserver { path: String ->
            onPhotoLoadingChanged(false)
            onPhotoSelected(path)
        })
    }

    override fun onStart() {
        super.onStart()
        observeData()
    }

    override fun onStop() {
        unobserveData()
        super.onStop()
    }

    fun openCamera(activity: Activity) {
        cameraLauncher.launch(null)
    }

    fun openGallery() {
        galleryLauncher.launch("image/*")
    }

    private fun savePhoto(bitmap: Bitmap): String {
        // The file name includes the current time in milliseconds, giving journal_<millis>.jpg in
        // the cache directory.
        val file = File(requireContext().cacheDir, "journal_${System.currentTimeMillis()}.jpg")
        // Writes a JPEG at quality 90, and use closes the stream even if compress throws.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file.absolutePath
    }
}
