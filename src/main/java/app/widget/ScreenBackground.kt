package app.widget

import androidx.appcompat.app.AppCompatActivity
import app.itinerary3.LabelDao
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import io.reactivex.disposables.CompositeDisposable
import screens.Screen

/**
 * Gives the screen its label for the current itinerary as its title.
 */
fun setupScreenBackground(
    activity: AppCompatActivity,
    itineraryHolder: ItineraryHolder,
    screenLabelsDao: LabelDao,
    screen: Screen,
    compositeDisposable: CompositeDisposable
) = activity.bindTitle(itineraryHolder, screenLabelsDao, screen, compositeDisposable)
