/*
 * Declares an application-level component as an empty abstract class. It gathers AppInjector, the
 * itinerary consumer and the entry points Hilt uses to build service and activity-retained
 * components. InjectableApp casts its component to AppInjector, which this class implements.
 */
package app.inject;

import app.di.ItineraryConsumer;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;

import dagger.hilt.internal.GeneratedComponent;

public abstract class AppDataComponent implements FragmentGetContextFix.FragmentGetContextFixEntryPoint, AppInjector, ItineraryConsumer, ServiceComponentManager.ServiceComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, GeneratedComponent {

}
