/*
 * Declares one method that injects dependencies into a given FaqTermsAboutActivity.
 */
package js;

import galsatia.pgs.com.galsatia.features.faq.FaqTermsAboutActivity;

public interface WebInjector {
    void injectFaqTermsAboutActivity(FaqTermsAboutActivity faqTermsAboutActivity);
}
