/*
 * Declares one method that receives a MessagesActivity for dependency injection.
 */
package app.itinerary.viewmodel;

import galsatia.pgs.com.galsatia.features.messages.MessagesActivity;

public interface ItineraryViewModelInjector {
    void injectMessagesActivity(MessagesActivity messagesActivity);
}
