/*
 * Runs point-of-interest searches within one itinerary. loadItinerary stores the id from
 * fetchAllItineraries, and search then passes that id with the criteria to searchPois. All
 * subscriptions share one CompositeDisposable, which is disposed only in onCleared. Results,
 * errors and chosen items each go to their own LiveData.
 */
package app.directory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.itinerary5.ItineraryDataRepository
import app.itinerary5.ItineraryRepository
import app.resources2.ResourceIdsPrimary2
import model.DirectoryItem
import io.reactivex.disposables.CompositeDisposable
import util.Result
import app.util.SchedulersProvider

class ItinerarySearchViewModel(private val schedulersProvider: SchedulersProvider,
                               private val directoriesRepository: ItineraryDataRepository,
                               private val galsatiaRepository: ItineraryRepository) : ViewModel() {
    /**
     * Last criteria passed to search; it can be read from outside but changed only here.
     */
    var criteria = ""
        private set
    /**
     * Stays -1 until loadItinerary delivers an id, so a search made earlier queries with -1.
     */
    private var itineraryId: Long = -1
    private var disposables = CompositeDisposable()
    private val resultsLiveData = MutableLiveData<List<DirectoryItem>>()
    private val errorLiveData = MutableLiveData<Result<Pair<Int, Throwable>>>()
    private val itemLiveData = MutableLiveData<Result<DirectoryItem>>()
    var cachedName: String? = null
        set(name) {
            field = name
        }

    internal val results: LiveData<List<DirectoryItem>>
        get() = resultsLiveData

    internal val errors: LiveData<Result<Pair<Int, Throwable>>>
        get() = errorLiveData

    internal val items: LiveData<Result<DirectoryItem>>
        get() = itemLiveData

    /**
     * Returns criteria and itineraryId to their starting values; running subscriptions are left
     * alone.
     */
    internal fun reset() {
        criteria = ""
        itineraryId = -1
    }

    /**
     * Each call adds a subscription without cancelling earlier ones, so every search that
     * completes before onCleared sets results, and the last to finish wins.
     */
    internal fun search(criteria: String) {
        this.criteria = criteria
        disposables.add(
                directoriesRepository
                        .searchPois(itineraryId, criteria)
                        .subscribeOn(schedulersProvider.io())
                        .observeOn(schedulersProvider.ui())
                        .subscribe({ this.setResults(it) }, { this.onSearchError(it) })
        )
    }

    private fun setResults(results: List<DirectoryItem>) {
        resultsLiveData.value = results
    }

    private fun onSearchError(e: Throwable) {
        errorLiveData.value = Result(ResourceIdsPrimary2.error_message to e)
    }


    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Each emitted itinerary overwrites itineraryId, so if several arrive, the last one's id is
     * used.
     */
    internal fun loadItinerary() {
        disposables.add(
                galsatiaRepository
                        .fetchAllItineraries()
                        .subscribeOn(schedulersProvider.io())
                        .observeOn(schedulersProvider.ui())
                        .subscribe({ itinerary -> itineraryId = itinerary.id }, { errorLiveData.value = Result(ResourceIdsPrimary2.error_message to it) })
        )
    }

    /**
     * Only wraps the item in Result for observers of items, with no repository call.
     */
    internal fun postItem(item: DirectoryItem) {
        itemLiveData.value = Result(item)
    }

    /**
     * Overload that runs search with the given criteria.
     */
    internal fun postItem(criteria: String) = search(criteria)
}
