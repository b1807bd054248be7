/*
 * Screen view model that feeds LiveData from ItineraryRepository streams and keeps a selected
 * gallery picture. Each load method disposes its previous subscription, subscribes on the io
 * scheduler and observes on the main scheduler, so the LiveData setValue calls run on the main
 * thread and only the latest request posts. Screen, itinerary and picture load failures all post
 * to the same error LiveData with one message id. All three subscriptions are disposed in
 * onCleared.
 */
package app.screens

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.db.entity.Itinerary
import app.gallery.GalleryPicture
import app.itinerary5.ItineraryRepository
import screens.Screen
import app.resources.StringResources
import app.state.factory.Holder
import util.Result
import app.util.SchedulersProvider
import io.reactivex.disposables.Disposable

class ScreenViewModel(
    private val schedulers: SchedulersProvider,
    private val galsatiaRepository: ItineraryRepository,
) : ViewModel() {

    private var screenDisposable: Disposable? = null
    private var itineraryDisposable: Disposable? = null

    val title: LiveData<String>
        get() = titleLiveData
    val list: LiveData<List<*>>
        get() = listLiveData
    val picture: LiveData<Result<GalleryPicture>>
        get() = pictureLiveData
    val error: LiveData<Result<Pair<Int, Throwable>>>
        get() = errorLiveData

    private val titleLiveData: MutableLiveData<String> = MutableLiveData()
    private val listLiveData: MutableLiveData<List<*>> = MutableLiveData()
    private val pictureLiveData: MutableLiveData<Result<GalleryPicture>> = MutableLiveData()
    private val errorLiveData: MutableLiveData<Result<Pair<Int, Throwable>>> = MutableLiveData()

    /**
     * Plain field, not LiveData, so observers are not told when it changes; onPageSelected clears
     * it.
     */
    private var selectedPicture: GalleryPicture? = null

    /**
     * Calling again disposes the old stream first, so only the newest screen can set the title.
     */
    fun loadScreen(screen: Screen) {
        screenDisposable?.dispose()
        screenDisposable = galsatiaRepository
            .observeScreen(screen)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.main())
            .subscribe(
                { holder -> applyTitle(holder) },
                { throwable -> postScreenError(throwable) }
            )
    }

    /**
     * A null holder value leaves the current title unchanged.
     */
    private fun applyTitle(holder: Holder<*>) {
        (holder.value as String?)?.let { title ->
            titleLiveData.setValue(title)
        }
    }

    private fun postScreenError(throwable: Throwable) {
        // The Int is the shared error message id; the throwable is passed along for the observer.
        errorLiveData.setValue(Result(StringResources.errorMessage to throwable))
    }

    fun loadItineraries() {
        itineraryDisposable?.dispose()
        itineraryDisposable = galsatiaRepository
            .getAllItineraries()
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.main())
            .subscribe(
                { data -> postList(data) },
                { throwable -> postListError(throwable) }
            )
    }

    private fun postList(data: List<*>) {
        listLiveData.setValue(data)
    }

    private fun postListError(throwable: Throwable) {
        errorLiveData.setValue(Result(StringResources.errorMessage to throwable))
    }

    fun onPictureSelected(galleryPicture: GalleryPicture) {
        // Posts every selection as a new Result, even when the same picture is chosen twice.
        pictureLiveData.setValue(Result(galleryPicture))
    }

    /**
     * Passes the label function through to the repository; without one, NullResultFunction gives a
     * null label.
     */
    fun trackEvent(category: Int,
                   action: Int,
                   label: (Itinerary) -> Any? = NullResultFunction) {
        galsatiaRepository.trackEvent(category, action, label)
    }

    fun setSelectedPicture(picture: GalleryPicture?) {
        this.selectedPicture = picture
    }

    override fun onCleared() {
        super.onCleared()
        screenDisposable?.dispose()
        itineraryDisposable?.dispose()
        picturesDisposable?.dispose()
    }

    fun clearSelectedPicture() {
        selectedPicture = null
    }

    fun getSelectedPicture() : GalleryPicture? {
        return selectedPicture
    }

    private val picturesLiveData: MutableLiveData<List<GalleryPicture>> = MutableLiveData()
    private var picturesDisposable: Disposable? = null

    /**
     * Same LiveData as the title property; errors() likewise returns the error property.
     */
    fun title(): LiveData<String> = title

    fun errors(): LiveData<Result<Pair<Int, Throwable>>> = error

    fun pictures(): LiveData<List<GalleryPicture>> = picturesLiveData

    /**
     * Returns the same value as getSelectedPicture.
     */
    fun selectedPicture(): GalleryPicture? = selectedPicture

    fun setScreen(screen: Screen) = loadScreen(screen)

    /**
     * Errors go through postListError, so they reach the shared error LiveData just like list
     * errors.
     */
    fun loadPictures() {
        picturesDisposable?.dispose()
        picturesDisposable = galsatiaRepository
            .observePictures()
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.main())
            .subscribe(
                { pictures -> picturesLiveData.setValue(pictures) },
                { throwable -> postListError(throwable) }
            )
    }

    /**
     * Once the user turns a page, a later picture list no longer jumps back to the chosen picture.
     */
    fun onPageSelected() = clearSelectedPicture()

    /**
     * Tracks the event with the default null label.
     */
    fun trackScreenView(category: Int, action: Int) = trackEvent(category, action)
}
