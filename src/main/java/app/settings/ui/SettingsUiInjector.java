/*
 * An interface with one method through which a SettingsActivity is handed over for injection.
 */
package app.settings.ui;

import galsatia.pgs.com.galsatia.features.settings.view.SettingsActivity;

public interface SettingsUiInjector {
    void injectSettingsActivity(SettingsActivity settingsActivity);
}
