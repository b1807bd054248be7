/*
 * Injection entry point that BaseFragment casts its generated component to.
 */
package ui.day;

public interface DayInjector {
    void injectDayItemsFragment(DayItemsFragment dayItemsFragment);
}
