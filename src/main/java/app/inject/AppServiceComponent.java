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
import ui.day.DayActivityInjector;
import rh.ServiceInjector;
import vh.DefaultFactories;
import zh.ContextInjector;

/**
 * Collects the service and fragment injector interfaces. Each listed interface adds its inject
 * methods to this component's contract.
 */
public abstract class AppServiceComponent implements DefaultFactories.Module, ServiceInjector, ContextInjector, AddEmailActivityInjector,
        DailyFragmentInjector, DayActivityInjector, DirectoryFragmentInjector, BindingFragmentInjector, DirectoryPageFragmentInjector,
        JournalsUiInjector, DetailsActivityInjector, CarouselFragmentInjector, HiltFragmentInjector {
}
