/*
 * MapDirectoryFragmentBase casts its generated component to this to inject
 * DirectoryBottomSheetFragment.
 */
package app.directory.injection;

import galsatia.app.com.galsatia.features.directories.directory.view.DirectoryBottomSheetFragment;

public interface BindingFragmentInjector {

    void inject(DirectoryBottomSheetFragment fragment);
}
