/*
 * DirectoryDetailsBaseActivity casts its generated component to this to inject
 * DirectoryDetailsActivity.
 */
package app.directory.injection;

import galsatia.app.com.galsatia.features.directories.directory.view.DirectoryDetailsActivity;

public interface DirectoryDetailsInjector {

    void inject(DirectoryDetailsActivity activity);
}
