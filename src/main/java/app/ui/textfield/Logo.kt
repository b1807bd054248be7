/*
 * Draws a logo from a drawable resource, taking its side margins, width and maximum height from
 * PositionIds dimension resources. The drawable id is also written into a custom semantics
 * property, so the shown resource can be read back from the semantics tree. The bottom margin
 * defaults to PositionIds.logoBottomMargin, and passing null gives zero.
 */
package app.ui.textfield

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.resources2.PositionIds

// Semantics property carrying the drawable resource shown by the logo.
val DrawableResIdKey = SemanticsPropertyKey<Int>("DrawableResId")
/**
 * This delegated extension lets a semantics block assign drawableResId directly, storing the value
 * under DrawableResIdKey.
 */
var SemanticsPropertyReceiver.drawableResId by DrawableResIdKey

@Composable
fun Logo(
    modifier: Modifier = Modifier,
    @DrawableRes logoRes: Int,
    @DimenRes bottomMarginRes: Int? = PositionIds.logoBottomMargin
) {
    // Padding comes before width, so the margins sit outside the fixed width. For example, a 100dp
    // width with 16dp side margins takes 132dp. heightIn caps only the height, and
    // ContentScale.Fit scales the image down to fit inside those bounds.
    Image(
        modifier = modifier
            .padding(
                start = dimensionResource(id = PositionIds.logoHorizontalMargin),
                top = 0.dp,
                end = dimensionResource(id = PositionIds.logoHorizontalMargin),
                bottom = bottomMarginRes?.let { dimensionResource(id = it) } ?: 0.dp
            )
            .width(dimensionResource(id = PositionIds.logoWidth))
            .heightIn(0.dp, dimensionResource(id = PositionIds.logoMaxHeight))
            .semantics( mergeDescendants = false) {
                contentDescription = "Logo"
                // Records which drawable is shown, since the painter alone does not expose its
                // resource id.
                drawableResId = logoRes
            },
        painter = painterResource(id = logoRes),
        contentScale = ContentScale.Fit,
        alignment = Alignment.Center,
        contentDescription = "Operator logo",
    )
}
