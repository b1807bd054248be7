/*
 * Declares the call BaseMainActivity uses to inject a MainActivity.
 */
package app.ui.base;

import galsatia.com.galsatia.features.home.view.MainActivity;

public interface MainActivityInjector {
    void injectMainActivity(MainActivity mainActivity);
}
