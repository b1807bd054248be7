/*
 * Declares an empty abstract class that acts as the fragment-level component: it implements
 * FragmentComponent and the fragment default view-model factory entry point. It also implements
 * the app's fragment-scoped injectors, including the day, daily, directory, journal and carousel
 * ones.
 */
package app.inject;

import app.addemail.AddEmailActivityInjector;
import app.directory.injection.BindingFragmentInjector;
import app.directory.injection.DirectoryFragmentInjector;
import app.directory.injection.DirectoryPageFragmentInjector;
import app.flights.injection.DetailsActivityInjector;
import app.journals.ui.JournalsUiInjector;
import app.ui.base.CarouselFragmentInjector;
import app.detail.HiltFragmentInjector;
import daily.DailyFragmentInjector;
import ui.day.DayInjector;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Hilt reads DefaultViewModelFactories.FragmentEntryPoint from the fragment component to build the
 * default view-model factory for injected fragments. A new fragment-scoped injector interface must
 * be added to this list to be reachable.
 */
public abstract class AppServiceComponent implements DefaultViewModelFactories.FragmentEntryPoint, FragmentComponent, GeneratedComponent, AddEmailActivityInjector,
        DailyFragmentInjector, DayInjector, DirectoryFragmentInjector, BindingFragmentInjector, DirectoryPageFragmentInjector,
        JournalsUiInjector, DetailsActivityInjector, CarouselFragmentInjector, HiltFragmentInjector {
}
