/*
 * DirectoryListBaseActivity casts its generated component to this to inject DirectoryListActivity.
 */
package app.directory.injection;

import galsatia.app.com.galsatia.features.directories.directory.view.DirectoryListActivity;

public interface DirectoryListInjector {
    void inject(DirectoryListActivity activity);
}
