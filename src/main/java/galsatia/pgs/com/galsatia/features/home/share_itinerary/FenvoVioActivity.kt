/*
 * Hosts FenvoVioScreen in Compose, wrapped in BaseView with background and content colours read
 * from the injected AppComponent. If either colour is null, it falls back to 0, which Color(Int)
 * reads as fully transparent. barHandlerCompat must be injected before onCreate reaches
 * setContent, or the lateinit access throws. The back callback just finishes the activity.
 */
package galsatia.pgs.com.galsatia.features.home.share_itinerary

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.Color
import ap.AppComponent
import javax.inject.Inject
import app.fenvovio.FenvoVioBaseActivity
import app.fenvovio.FenvoVioScreen
import app.ui.base.BaseView

class FenvoVioActivity : FenvoVioBaseActivity() {

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, FenvoVioActivity::class.java))
        }
    }

    @Inject
    lateinit var barHandlerCompat: AppComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            val screenBackground = Color(barHandlerCompat.backgroundColor() ?: 0)

            BaseView(screenBackground, Color(barHandlerCompat.contentColor() ?: 0)) {
                FenvoVioScreen(
                    onBack = { finish() }
                )
            }
        }
    }
}
