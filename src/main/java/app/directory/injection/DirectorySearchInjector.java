/*
 * DirectorySearchBaseActivity casts its generated component to this to inject
 * DirectorySearchActivity.
 */
package app.directory.injection;

import galsatia.app.com.galsatia.features.directories.directory.view.DirectorySearchActivity;

public interface DirectorySearchInjector {
    void inject(DirectorySearchActivity activity);
}
