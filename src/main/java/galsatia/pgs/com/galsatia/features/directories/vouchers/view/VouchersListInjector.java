/*
 * Interface that VouchersListBaseActivity.injectActivity casts the generated component to, then
 * calls once per activity.
 */
package galsatia.pgs.com.galsatia.features.directories.vouchers.view;

public interface VouchersListInjector {
    void injectVouchersListActivity(VouchersListActivity vouchersListActivity);
}
