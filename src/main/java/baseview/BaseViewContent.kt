/*
 * Composable that passes its two colors and box-scoped content unchanged to BaseView.
 */
package baseview

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.ui.base.BaseView

@Composable
fun BaseViewContent(backgroundColor: Color, contentColor: Color, content: @Composable (BoxScope.() -> Unit)) =
    BaseView(backgroundColor, contentColor, content)
