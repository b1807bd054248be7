package app.widget

import android.content.Context
import android.view.inputmethod.InputMethodManager
import app.db.entity.Itinerary
import app.itinerary3.LabelDao
import app.state.factory.Holder
import app.state.factory.StateHolderFactory
import j.b_2
import screens.Screen
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder

fun unboxMapper(mapper: (Any) -> Holder, value: Any) = mapper(value)

fun makeState(screenLabelsDao: LabelDao,
              screen: Screen,
              itinerary: Itinerary): Holder {

    return makeScreenState(screenLabelsDao, screen, itinerary)
}

fun makeScreenState(screenLabelsDao: LabelDao, screen: Screen, itinerary: Itinerary): Holder {
    val labelName = screenLabelsDao.getLabelName(itinerary.id, screen.key);
    return StateHolderFactory.create(labelName);
}

/**
 * Returns null when currentFocus is null; otherwise returns the result of hideSoftInputFromWindow
 * for the focused view's window.
 */
fun b_2.hideKeyboard(): Boolean? {
    val v = currentFocus
    v?.let {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        return imm.hideSoftInputFromWindow(v.getWindowToken(), 0)
    }
    return null
}

fun b_2.bindTitle(itineraryHolder: ItineraryHolder,
                  screenLabelsDao: LabelDao,
                  screen: Screen,
                  compositeDisposable: fi.b_2) {

    val u = itineraryHolder.getItineraryOrLoad();
    // Each emitted value is cast to Itinerary, so any other type throws ClassCastException inside
    // the chain.
    val mapper: (Any) -> Holder = { makeState(screenLabelsDao, screen, it as Itinerary) }

    u.s { unboxMapper(mapper, it);
    }.z(aj.a_2.c()).t(ei.a_2.a()).b(object: rt.c_2<Holder> {
        fun onLabel(label: Holder) {
            // A label without a value leaves the current title as it is, and a non-String value
            // fails the cast.
            label.valueOrNull()?.let {
                setTitle(it as String)
            }
        }

        override fun b(c: Holder) = onLabel(c)

        override fun d(d: fi.c_2) {
            compositeDisposable.d(d)
        }
    })
}
