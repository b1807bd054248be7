/*
 * Injection entry point that the generated component is cast to for filling a LoginActivity.
 */
package app.login;

import galsatia.pgs.com.galsatia.features.login.LoginActivity;

public interface LoginActivityInjector {
    void inject(LoginActivity loginActivity);
}
