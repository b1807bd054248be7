/*
 * Static setters that write dependencies straight into activity fields, so injection code can fill
 * them from outside the activity. setAppComponent stores the component in the barHandlerCompat
 * field of a FenvoVioActivity, and the other three each write one matching field of a
 * BaseActivity. Each setter is a single plain assignment with no null check, so passing null
 * leaves that field null.
 */
package app.di2;

import ap.AppComponent;

import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase;
import galsatia.pgs.com.galsatia.features.home.share_itinerary.FenvoVioActivity;
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder;
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager;

public abstract class InjectionSetters {

    public static void setAppComponent(FenvoVioActivity baseActivity, AppComponent appComponent) {
        baseActivity.barHandlerCompat = appComponent;
    }

    public static void setFirebaseManager(BaseActivity baseActivity, FirebaseManager firebaseManager) {
        baseActivity.firebaseManager = firebaseManager;
    }

    public static void setItineraryHolder(BaseActivity baseActivity, ItineraryHolder itineraryHolder) {
        baseActivity.itineraryHolder = itineraryHolder;
    }

    public static void setDatabase(BaseActivity baseActivity, GalsatiaDatabase galsatiaDatabase) {
        baseActivity.galsatiaDatabase = galsatiaDatabase;
    }

}
