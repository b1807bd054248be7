/*
 * Declares the single inject call that fills a hotel info activity's dependencies.
 */
package app.hotel;

import galsatia.com.galsatia.features.hotelinfo.HotelInfoActivity;

public interface HotelInfoInjector {
    void inject(HotelInfoActivity hotelInfoBaseActivity);
}
