/*
 * Base class for the directory screens, which shares the view binding lifecycle, an
 * activity-scoped DirectoryViewModel, a header text adapter, a button adapter and the options
 * menu. In onViewCreated it first creates the text adapter and then calls the subclass's
 * observeData. After that, a root item only asks the view model for details, while any other item
 * streams a thumbnail through RxJava into thumbnailView; loadDirectory runs in both cases.
 * Thumbnail subscriptions are kept in a CompositeDisposable that is cleared when the view is
 * destroyed. The menu shows either share or search, depending on isCurrentItemEnabled.
 */
package galsatia.app.com.galsatia.features.directories.directory.view

import app.directories.ui.DirectoryHeaderAdapter
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.core.view.MenuProvider
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import app.di2.BarsFragment
import buttons.ButtonsAdapter
import com.bumptech.glide.RequestBuilder
import app.db.entity.Itinerary
import itinerary.buttons.ItineraryButtonUpdater
import itinerary.buttons.MenuType
import observers.SimpleObserver
import app.resources2.ResourceIdsPrimary
import app.resources2.ResourceIdsPrimary2
import app.resources2.ResourceIdsTertiary
import toolbar.ShareHelper
import app.itinerary.task.ItineraryTaskManager
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import app.directory.DirectoryViewModel
import androidx.viewbinding.ViewBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

abstract class DirectoryBaseFragment<VB : ViewBinding> : BarsFragment(), MenuProvider {

    /**
     * Both lateinit fields must be assigned before onViewCreated and downloadDirectory read them,
     * or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var itineraryHolder: ItineraryHolder
    lateinit var downloadTaskManager: ItineraryTaskManager

    /**
     * Subclasses assign this in onCreateView and onDestroyView nulls it, so binding throws if it
     * is read outside that window.
     */
    protected var _binding: VB? = null
    protected val binding get() = _binding!!

    lateinit var textAdapter: DirectoryHeaderAdapter
    /**
     * Scoped to the activity, so other fragments of the same activity share this view model
     * instance.
     */
    val viewModel: DirectoryViewModel by activityViewModels()

    val directoryAdapter = ButtonsAdapter(listOf())

    /**
     * clear() disposes the current subscriptions but leaves the composite usable, so a later view
     * of the same fragment can add new ones.
     */
    private val disposables = CompositeDisposable()

    /**
     * Adds its subscription to the fragment's disposables so onDestroyView cancels it, and loads
     * each emitted RequestBuilder into the given ImageView.
     */
    private class ThumbnailObserver(private val view: ImageView, private val fragment: DirectoryBaseFragment<*>) : SimpleObserver<RequestBuilder<*>>() {
        override fun onNext(value: RequestBuilder<*>) {
            showThumbnail(value)
        }

        override fun onSubscribe(disposable: Disposable) {
            fragment.disposables.add(disposable)
        }

        private fun showThumbnail(fileDrawableRequestBuilder: RequestBuilder<*>) {
            fileDrawableRequestBuilder.into(view)
        }

    }

    override fun onDestroyView() {
        // Disposing first stops any further thumbnail emissions from reaching the old view.
        disposables.clear()
        _binding = null
        super.onDestroyView()
    }

    abstract val thumbnailView: ImageView?

    abstract fun loadDirectory()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created before observeData, because the subclass observers call textAdapter.setData.
        textAdapter = DirectoryHeaderAdapter(viewModel)
        observeData()
        bindThumbnail(thumbnailView)
        // Tied to viewLifecycleOwner, so the menu is active only while the view is RESUMED and is
        // removed with the view.
        requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    private fun bindThumbnail(view: ImageView?) {
        // A root item loads details instead of a thumbnail, and a null thumbnailView skips the
        // thumbnail entirely.
        if (viewModel.isCurrentItemRoot) {
            viewModel.loadDetails()
        } else view?.let {
            loadThumbnail(fragment = this, imageView = it)
        }

        loadDirectory()
    }

    abstract fun observeData()

    private fun loadThumbnail(fragment: DirectoryBaseFragment<*>, imageView: ImageView) {
        // The cache is read on the io scheduler, and results are delivered on the main thread,
        // where the ImageView can be touched.
        fragment.itineraryHolder.cache
            .observeBackgroundImages(true, fragment.requireActivity())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ThumbnailObserver(imageView, fragment))
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        ResourceIdsPrimary.actionShare -> {
            ShareHelper.share(requireActivity(), this.getString(ResourceIdsPrimary2.shareDirectoryText))
            // The title lambda ignores the itinerary it receives and always returns
            // viewModel.currentName.
            viewModel.onShare(ResourceIdsPrimary2.shareTitle, ResourceIdsPrimary2.shareMessage, { getSearchTitle(this, it) }, viewModel.currentId)
            true
        }
        ResourceIdsPrimary.actionSearch -> {
            DirectorySearchActivity.start(requireActivity(), viewModel.currentTitle)
            true
        }
        else -> false
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(ResourceIdsTertiary.directoryMenu, menu)
    }

    fun downloadDirectory() {
        ItineraryButtonUpdater.update(itineraryHolder, downloadTaskManager, MenuType.DIRECTORY, directoryAdapter)
    }

    override fun onPrepareMenu(menu: Menu) {
        // Exactly one of the share and search actions is visible, because they use opposite values
        // of the same flag.
        menu.findItem(ResourceIdsPrimary.actionShare).isVisible = viewModel.isCurrentItemEnabled
        menu.findItem(ResourceIdsPrimary.actionSearch).isVisible = !viewModel.isCurrentItemEnabled
        super.onPrepareMenu(menu)
    }

    companion object {
        private fun getSearchTitle(fragment: DirectoryBaseFragment<*>, itinerary: Itinerary) = fragment.viewModel.currentName
    }

}
