/*
 * Loads a screen message, the directory list and the vouchers for one selected item from
 * repositories, each on the IO scheduler with results delivered on the UI scheduler, and exposes
 * them as read-only LiveData. Each load disposes its own earlier subscription first, so only the
 * latest request of each kind can post. All failures go to one errors stream as the generic error
 * resource id paired with the throwable. onCleared disposes every pending subscription.
 */
package app.directories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.Disposable
import app.db.entity.TrackingContext
import screens.Screen
import rq.ButtonFactory
import rq.ButtonGroup
import app.model.Voucher
import util.Result
import app.util.SchedulersProvider
import app.itinerary5.ItineraryDataRepository
import app.itinerary5.ItineraryRepository
import app.resources2.ResourceIdsPrimary2

class DirectoryViewModel(
        private val schedulersProvider: SchedulersProvider,
        private val directoriesRepository: ItineraryDataRepository,
        private val galsatiaRepository: ItineraryRepository
) : ViewModel() {

    private val directories: MutableLiveData<List<Voucher>> = MutableLiveData()
    private val message: MutableLiveData<String> = MutableLiveData()
    /**
     * All three loaders post here, wrapping ResourceIdsPrimary2.error_generic paired with the
     * throwable in a Result.
     */
    private val errors: MutableLiveData<Result<Pair<Int, Throwable>>> = MutableLiveData()
    private val voucherResult: MutableLiveData<Result<ButtonGroup>> = MutableLiveData()
    /**
     * One disposable per load kind, so a new call cancels only an earlier request of the same
     * kind.
     */
    private var screenDisposable: Disposable? = null
    private var directoriesDisposable: Disposable? = null
    private var voucherDisposable: Disposable? = null

    fun getDirectories(): LiveData<List<Voucher>> = directories

    fun getErrors(): LiveData<Result<Pair<Int, Throwable>>> = errors

    fun getVoucherResult(): LiveData<Result<ButtonGroup>> = voucherResult

    fun getMessage(): LiveData<String> = message

    fun loadScreen(screen: Screen) {
        // Disposing first keeps a slow earlier response from overwriting the message for a newer
        // screen.
        screenDisposable?.dispose()
        screenDisposable = galsatiaRepository.getScreenMessage(screen).subscribeOn(schedulersProvider.io()).observeOn(schedulersProvider.ui())
                .subscribe({ result ->
                    val text = result.orNull()
                    // A null from orNull() leaves the last message in place rather than posting
                    // null.
                    if (text != null) message.postValue(text)
                }) { throwable -> errors.postValue(Result(ResourceIdsPrimary2.error_generic to throwable)) }
    }

    fun loadDirectories() {
        directoriesDisposable?.dispose()
        // postValue delivers on the main thread, and if it is called several times before that
        // runs, only the latest list arrives.
        directoriesDisposable = directoriesRepository.getDirectories().subscribeOn(schedulersProvider.io()).observeOn(schedulersProvider.ui())
                .subscribe(directories::postValue) { throwable -> errors.postValue(Result(ResourceIdsPrimary2.error_generic to throwable)) }
    }

    fun loadVoucher(voucherItem: Voucher) {
        voucherDisposable?.dispose()
        // The selected item is paired with the fetched vouchers before the thread switch, so
        // ButtonFactory.create receives both; the two ids passed to getVouchers come from that
        // same item.
        voucherDisposable = directoriesRepository.getVouchers(voucherItem.directoryId(), voucherItem.voucherId()).map { vouchers -> voucherItem to vouchers }
                .subscribeOn(schedulersProvider.io()).observeOn(schedulersProvider.ui())
                .subscribe({ pair -> voucherResult.postValue(Result(ButtonFactory.create(pair))) }) { throwable -> errors.postValue(Result(ResourceIdsPrimary2.error_generic to throwable)) }
    }

    /**
     * By default label yields null and value is null; the call goes straight to the repository and
     * returns whatever it returns.
     */
    fun trackEvent(categoryResId: Int, actionResId: Int, label: (TrackingContext) -> String? = { null }, value: Long? = null) =
            directoriesRepository.trackEvent(categoryResId, actionResId, label, value)

    /**
     * Disposing before super.onCleared stops any in-flight load from posting after the ViewModel
     * is cleared.
     */
    override fun onCleared() {
        directoriesDisposable?.dispose()
        screenDisposable?.dispose()
        voucherDisposable?.dispose()
        super.onCleared()
    }

    /**
     * Passes the screen id as the action id, with the default label and value.
     */
    fun trackScreenView(categoryResId: Int, screenResId: Int) = trackEvent(categoryResId, screenResId)
}
