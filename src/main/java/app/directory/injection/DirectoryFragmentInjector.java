/*
 * DirectoryFragmentBase casts its generated component to this to inject DirectoryFragment.
 */
package app.directory.injection;

import galsatia.app.com.galsatia.features.directories.directory.view.DirectoryFragment;

public interface DirectoryFragmentInjector {

    void inject(DirectoryFragment fragment);
}
