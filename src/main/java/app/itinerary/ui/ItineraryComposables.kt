package app.itinerary.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import app.resources2.ResourceIdsPrimary

/**
 * This object contains the composable content lambdas of the text buttons
 * on the itineraries screen.
 */
object ItineraryComposables {
    /**
     * Created once, so textButtonIcon() returns the same lambda instance on every call instead of
     * building a new one.
     */
    private val textButtonIconLambda: @Composable (RowScope.() -> Unit) = {
        Text(
            stringResource(ResourceIdsPrimary.textButtonIconText),
            color = contentColorFor(MaterialTheme.colors.primaryVariant),
            style = TextStyle.Default
        )
    }

    /**
     * contentColorFor maps primaryVariant to the theme's onPrimary color, the color meant for
     * content drawn over primaryVariant.
     */
    private val textButtonLabelLambda: @Composable (RowScope.() -> Unit) = {
        Text(
            stringResource(ResourceIdsPrimary.textButtonLabelText),
            color = contentColorFor(MaterialTheme.colors.primaryVariant),
            style = TextStyle.Default
        )
    }

    /**
     * Text button content showing a string resource in the default text style.
     */
    fun textButtonIcon() = textButtonIconLambda

    /**
     * Text button content showing a string resource in the default text style.
     */
    fun textButtonLabel() = textButtonLabelLambda
}
