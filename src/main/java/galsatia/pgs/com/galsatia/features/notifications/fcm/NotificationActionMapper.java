/*
 * Turns Android resource ids into the analytics names of FirebaseManager.NotificationAction
 * values, and toggle flags into ToggleState names. Notification action button ids and navigation
 * drawer string ids are matched by two separate if-chains that feed the same enum, so a drawer
 * entry and a notification action for the same screen report the same name.
 */
package galsatia.pgs.com.galsatia.features.notifications.fcm;

import app.resources2.ResourceIdsPrimary2;

public abstract class NotificationActionMapper {
    /**
     * Ids are compared one by one and the first match wins; an id matching none of the ten
     * constants leaves action null, and the method returns null rather than throwing.
     */
    public static final String getActionName(int actionId) {
        FirebaseManager.NotificationAction action = null;

        if (actionId == ResourceIdsPrimary2.actionRefresh) {
            action = FirebaseManager.NotificationAction.REFRESH;
        } else if (actionId == ResourceIdsPrimary2.actionSettings) {
            action = FirebaseManager.NotificationAction.SETTINGS;
        } else if (actionId == ResourceIdsPrimary2.actionViewAll) {
            action = FirebaseManager.NotificationAction.VIEW_ALL;
        } else if (actionId == ResourceIdsPrimary2.actionFaq) {
            action = FirebaseManager.NotificationAction.FAQ;
        } else if (actionId == ResourceIdsPrimary2.actionAboutUs) {
            action = FirebaseManager.NotificationAction.ABOUT_US;
        } else if (actionId == ResourceIdsPrimary2.actionTerms) {
            action = FirebaseManager.NotificationAction.TERMS;
        } else if (actionId == ResourceIdsPrimary2.actionPrivacyPolicy) {
            action = FirebaseManager.NotificationAction.PRIVACY_POLICY;
        } else if (actionId == ResourceIdsPrimary2.actionLoadNew) {
            action = FirebaseManager.NotificationAction.LOAD_NEW;
        } else if (actionId == ResourceIdsPrimary2.actionSwitchItinerary) {
            action = FirebaseManager.NotificationAction.SWITCH_ITINERARY;
        } else if (actionId == ResourceIdsPrimary2.actionNearestStays) {
            action = FirebaseManager.NotificationAction.NEAREST_STAYS;
        }

        return action != null ? action.getName() : null;
    }

    /**
     * Returns the enum constant name, so true gives ON and false gives OFF.
     */
    public static final String toStateName(boolean isEnabled) {
        return (isEnabled ? FirebaseManager.ToggleState.ON : FirebaseManager.ToggleState.OFF).name();
    }

    /**
     * The analytics segue of a navigation drawer entry, named by its string resource id; null for
     * entries that lead to no screen.
     */
    public static final String segueFor(int itemId) {
        // Only seven drawer entries are mapped. For example, the help entry resolves to FAQ and
        // sync to REFRESH, matching the names getActionName gives the corresponding notification
        // actions, while LOAD_NEW, VIEW_ALL and NEAREST_STAYS are never produced here.
        FirebaseManager.NotificationAction action = null;

        if (itemId == galsatia.pgs.com.galsatia.R.string.settings) {
            action = FirebaseManager.NotificationAction.SETTINGS;
        } else if (itemId == galsatia.pgs.com.galsatia.R.string.itineraries) {
            action = FirebaseManager.NotificationAction.SWITCH_ITINERARY;
        } else if (itemId == galsatia.pgs.com.galsatia.R.string.sync) {
            action = FirebaseManager.NotificationAction.REFRESH;
        } else if (itemId == galsatia.pgs.com.galsatia.R.string.terms_of_use) {
            action = FirebaseManager.NotificationAction.TERMS;
        } else if (itemId == galsatia.pgs.com.galsatia.R.string.privacy_policy) {
            action = FirebaseManager.NotificationAction.PRIVACY_POLICY;
        } else if (itemId == galsatia.pgs.com.galsatia.R.string.help) {
            action = FirebaseManager.NotificationAction.FAQ;
        } else if (itemId == galsatia.pgs.com.galsatia.R.string.about_galsatia) {
            action = FirebaseManager.NotificationAction.ABOUT_US;
        }

        return action != null ? action.getName() : null;
    }
}
