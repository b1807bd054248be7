/*
 * Re-reads the current itinerary's label for a screen from the database on each update emission
 * and shows it as the activity title.
 */
package app.widget

import app.di2.BaseActivity
import app.state.factory.Holder
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import logging.Logger
import screens.Screen

object ScreenBindings {

    /**
     * Shows the itinerary's own label for [screen] as the activity title, again on every update.
     */
    fun setup(activity: BaseActivity, itineraryHolder: ItineraryHolder, updates: Observable<*>, screen: Screen, disposables: CompositeDisposable) {
        // The chain subscribes on the IO pool and sets the title on the main thread. A null label
        // keeps the old title. The first error is logged and ends all further updates. Adding the
        // chain to disposables lets the caller stop it.
        disposables.add(
            updates.map { Holder(activity.galsatiaDatabase.labelDao().getLabelName(itineraryHolder.getItineraryId(), screen.key)) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ label -> label.value?.let { activity.title = it } }, { Logger.logError(it) })
        )
    }
}
