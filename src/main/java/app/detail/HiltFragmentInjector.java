/*
 * Declares the call HiltFragment uses to inject a NestedItineraryFragment.
 */
package app.detail;

public interface HiltFragmentInjector {
    void injectFragment(NestedItineraryFragment fragment);
}
