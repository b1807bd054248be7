/*
 * Single-method contract for injecting a BaseApp; InjectableApp calls it once during onCreate.
 */
package app.inject;

import galsatia.pgs.com.galsatia.components.base.app.BaseApp;

public interface AppInjector {
    void injectApp(BaseApp app);
}
