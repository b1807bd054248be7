package galsatia.pgs.com.galsatia.features.notifications.fcm;

import app.resources2.ResourceIdsPrimary2;

public abstract class NotificationActionMapper {
    /**
     * Returns null for any id not listed. Ids are tested in order, so if two resources shared an
     * id the earlier branch would win.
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
     * Uses the enum constant's own name, not getName() as getActionName does. Renaming ON or OFF
     * changes the string returned.
     */
    public static final String toStateName(boolean isEnabled) {
        return (isEnabled ? FirebaseManager.ToggleState.ON : FirebaseManager.ToggleState.OFF).name();
    }
}
