/*
 * Looks up a screen's label for an itinerary and shows it as the activity title, and also provides
 * an activity keyboard helper. bindTitle loads the itinerary from the holder and maps it through
 * makeState on the io scheduler. makeState queries LabelDao by itinerary id and screen key, and
 * StateHolderFactory wraps the label name. The title is then set on the main thread. The
 * subscription goes into the caller's CompositeDisposable, so clearing that cancels a pending
 * title update.
 */
package app.widget

import android.content.Context
import android.view.inputmethod.InputMethodManager
import app.db.entity.Itinerary
import app.itinerary3.LabelDao
import app.state.factory.Holder
import app.state.factory.StateHolderFactory
import androidx.appcompat.app.AppCompatActivity
import screens.Screen
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder

fun unboxMapper(mapper: (Any) -> Holder<*>, value: Any) = mapper(value)

fun makeState(screenLabelsDao: LabelDao,
              screen: Screen,
              itinerary: Itinerary): Holder<*> {

    return makeScreenState(screenLabelsDao, screen, itinerary)
}

fun makeScreenState(screenLabelsDao: LabelDao, screen: Screen, itinerary: Itinerary): Holder<*> {
    val labelName = screenLabelsDao.getLabelName(itinerary.id, screen.key);
    return StateHolderFactory.create(labelName);
}

/**
 * Returns null when no view has focus; otherwise returns whether the keyboard was hidden.
 */
fun AppCompatActivity.hideKeyboard(): Boolean? {
    val v = currentFocus
    v?.let {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        return imm.hideSoftInputFromWindow(v.getWindowToken(), 0)
    }
    return null
}

fun AppCompatActivity.bindTitle(itineraryHolder: ItineraryHolder,
                  screenLabelsDao: LabelDao,
                  screen: Screen,
                  compositeDisposable: io.reactivex.disposables.CompositeDisposable) {

    val u = itineraryHolder.getItineraryOrLoad();
    // The cast requires the loaded value to be an Itinerary; any other type throws
    // ClassCastException inside the stream.
    val mapper: (Any) -> Holder<*> = { makeState(screenLabelsDao, screen, it as Itinerary) }

    u.map { unboxMapper(mapper, it);
    }.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(object: rt.BaseObserver<Holder<*>> {
        fun onLabel(label: Holder<*>) {
            label.valueOrNull()?.let {
                // The holder's value must be a String. An empty holder leaves the title unchanged.
                setTitle(it as String)
            }
        }

        override fun onSuccess(c: Holder<*>) = onLabel(c)

        override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
            compositeDisposable.add(d)
        }
    })
}
