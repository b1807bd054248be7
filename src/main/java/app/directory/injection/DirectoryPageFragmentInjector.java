/*
 * ListDirectoryFragmentBase casts its generated component to this to inject
 * DirectoryVideoFragment.
 */
package app.directory.injection;

import galsatia.app.com.galsatia.features.directories.directory.view.DirectoryVideoFragment;

public interface DirectoryPageFragmentInjector {

    void inject(DirectoryVideoFragment fragment);
}
