package screenbinding

import androidx.appcompat.app.AppCompatActivity
import app.itinerary3.LabelDao
import app.widget.bindTitle
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import io.reactivex.disposables.CompositeDisposable
import screens.Screen

/**
 * Gives the screen its label for the current itinerary as its title.
 */
fun bindScreen(
    activity: AppCompatActivity,
    itineraryHolder: ItineraryHolder,
    screenLabelsDao: LabelDao,
    screen: Screen,
    compositeDisposable: CompositeDisposable
) = activity.bindTitle(itineraryHolder, screenLabelsDao, screen, compositeDisposable)
