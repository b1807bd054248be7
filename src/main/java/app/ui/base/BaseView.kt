/*
 * Stacks a strip sized to the status bar inset, the content area and a strip sized to the
 * navigation bar inset in one column. The top strip and content area use backgroundColor, while
 * the bottom strip uses contentColor.
 */
package app.ui.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun BaseView(
    backgroundColor: Color,
    contentColor: Color,
    content: @Composable (BoxScope.() -> Unit)
) {
    Column {
        // Fills the area behind the status bar
        Box(modifier = Modifier
            .fillMaxWidth()
            .windowInsetsTopHeight(WindowInsets.statusBars)
            .background(backgroundColor)
        )
        // Weighted at 1, this box takes all the height left over by the two inset strips, and the
        // content is drawn in its BoxScope.
        Box(modifier = Modifier
            .fillMaxWidth()
            .weight(1f)
            .background(backgroundColor)
        ) {
            content()
        }
        // Fills the area behind the navigation bar
        Box(modifier = Modifier
            .fillMaxWidth()
            .windowInsetsBottomHeight(WindowInsets.navigationBars)
            .background(contentColor)
        )
    }
}
