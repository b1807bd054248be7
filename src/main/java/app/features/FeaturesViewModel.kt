/*
 * Loads the feature sections of one itinerary from the repository on the io scheduler and
 * publishes them on the ui scheduler. A successful load lands in the data LiveData. A failure
 * lands in the error LiveData as a resource id paired with the throwable. Only one load runs at a
 * time, and clearing the model disposes it.
 */
package app.features

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.itinerary5.FeaturesSection
import app.itinerary5.ItineraryRepository
import app.resources2.ResourceIdsPrimary2
import util.Result
import app.util.SchedulersProvider
import io.reactivex.disposables.Disposable

class FeaturesViewModel(
    private val schedulersProvider: SchedulersProvider,
    private val galsatiaRepository: ItineraryRepository
) : ViewModel() {

    private var loadDisposable: Disposable? = null

    private val dataLiveData = MutableLiveData<List<FeaturesSection>>()
    private val errorLiveData = MutableLiveData<Result<Pair<Int, Throwable>>>()

    override fun onCleared() {
        super.onCleared()
        loadDisposable?.dispose()
    }

    fun getErrorLiveData(): LiveData<Result<Pair<Int, Throwable>>> = errorLiveData
    fun getDataLiveData(): LiveData<List<FeaturesSection>> = dataLiveData


    private fun postData(data: List<FeaturesSection>) {
        dataLiveData.value = data
    }

    private fun postError(throwable: Throwable) {
        // The error id is fixed, so every load failure carries the same message id whatever the
        // cause.
        val data = ResourceIdsPrimary2.loadError to throwable
        errorLiveData.value = Result(data = data)
    }

    fun loadItinerary(itineraryId: Long) {
        // Dropping the previous subscription keeps a slower earlier request from overwriting newer
        // results.
        loadDisposable?.dispose()


        loadDisposable = galsatiaRepository.loadList(itineraryId)
            .observeOn(schedulersProvider.ui())
            .subscribeOn(schedulersProvider.io())
            .subscribe(
                ::postData,
                ::postError
            )
    }
}
