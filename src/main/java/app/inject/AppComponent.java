/*
 * Declares the activity-level dependency-injection component type as one empty abstract class that
 * combines Hilt's ActivityComponent with every injector interface that activity-scoped screens,
 * views and helpers are injected through. It has no code of its own. Being abstract, it only takes
 * effect through a concrete subclass, which must supply whatever those interfaces declare. To make
 * a new activity-scoped injector reachable, add its interface to the implements list here.
 */
package app.inject;

import app.directory.injection.DirectoryDetailsInjector;
import app.directory.injection.DirectoryListInjector;
import app.directory.injection.DirectorySearchInjector;
import app.documents.injection.DocumentsActivityInjector;
import app.documents.injection.PdfViewerActivityInjector;
import app.features.FeaturesInjector;
import app.flights.injection.FlightDetailsInjector;
import app.hotel.HotelInfoInjector;
import app.itinerary.ui.ItineraryUiInjector;
import app.itinerary2.Itinerary2Injector;
import app.itinerary.viewmodel.ItineraryViewModelInjector;
import app.login.LoginActivityInjector;
import app.overlays.OverlaysInjector;
import app.settings.ui.SettingsUiInjector;
import app.addemail.AddEmailInjector;
import daily.DailyActivityInjector;
import app.days.SummaryActivityInjector;
import app.ui.base.MainActivityInjector;
import gallery.GalleryActivityInjector;
import gallery.GalleryGridInjector;
import maps.MapsInjector;
import ui.day.DayActivityInjector;
import js.JsBridgeInjector;
import js.WebInjector;
import js.WebViewInjector;
import lt.LoyaltyActivityInjector;
import lt.LoyaltyInjector;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import lq.ProfileInjector;
import jr.JournalInjector;
import er.ExploreInjector;
import gr.GuideInjector;
import qr.QrInjector;
import gt.NavigationInjector;
import xs.DetailInjector;
import app.fenvovio.ShareInjector;

/**
 * Besides ActivityComponent, the first interfaces are the entry points Hilt looks up on an
 * activity component: the default view-model factory entry point, the view-model activity creator
 * entry point and the fragment component builder entry point. The rest are the app's own
 * injectors.
 */
public abstract class AppComponent
        implements
        ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent,
        ProfileInjector, AddEmailInjector, DailyActivityInjector, DayActivityInjector, galsatia.pgs.com.galsatia.features.directories.vouchers.view.VouchersListInjector,
        DirectoryDetailsInjector, DirectoryListInjector, DirectorySearchInjector,
        ExploreInjector, GuideInjector, DocumentsActivityInjector, PdfViewerActivityInjector,
        JournalInjector, FlightDetailsInjector, QrInjector, GalleryActivityInjector, GalleryGridInjector, ShareInjector, MainActivityInjector, HotelInfoInjector, OverlaysInjector, ItineraryUiInjector,
        FeaturesInjector, JsBridgeInjector, WebViewInjector, WebInjector, LoginActivityInjector, MapsInjector, ItineraryViewModelInjector, DetailInjector, Itinerary2Injector, SettingsUiInjector,
        SummaryActivityInjector, LoyaltyActivityInjector, LoyaltyInjector, NavigationInjector {

}
