/*
 * Re-exposes itineraryHolder, read on each access, to journal screens under the name
 * activeItineraryHolder.
 */
package galsatia.pgs.com.galsatia.features.journals.view.activity

import app.di2.BaseActivity
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder

abstract class BaseJournalActivity : BaseActivity() {

    val activeItineraryHolder: ItineraryHolder get() = itineraryHolder
}
