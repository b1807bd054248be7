package ap

import android.content.Context
import androidx.core.content.ContextCompat
import app.resources2.ColorIds

/**
 * The colours of a screen's system bars: the screen background behind them and the content drawn
 * over them.
 */
class AppComponent(private val context: Context) {

    fun backgroundColor(): Int? = ContextCompat.getColor(context, ColorIds.screenBackground)

    fun contentColor(): Int? = ContextCompat.getColor(context, ColorIds.toolbarContent)
}
