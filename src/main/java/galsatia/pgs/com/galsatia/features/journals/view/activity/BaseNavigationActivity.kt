/*
 * Gives subclasses two navigation shortcuts: opening a journal at a given day through
 * JournalActivity.start, and opening a titled webpage through openUrl.
 */
package galsatia.pgs.com.galsatia.features.journals.view.activity

import base.AppBaseActivity
import galsatia.pgs.com.galsatia.components.webview.openUrl

abstract class BaseNavigationActivity : AppBaseActivity() {

    fun openJournal(day: Int) {
        JournalActivity.start(this, day)
    }

    fun openWebpage(webpageUrl: String, name: String) {
        openUrl(this, webpageUrl, name)
    }
}
