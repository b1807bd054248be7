/*
 * Wraps content in a MaterialTheme whose primary and secondary colors both come from the dialog
 * color resource, keeping the surrounding theme's other colors.
 */
package app.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import app.resources2.ColorIds

@Composable
fun DialogTheme(content: @Composable () -> Unit){
    MaterialTheme (
        colors = MaterialTheme.colors.copy(
            primary = colorResource(ColorIds.dialogThemeColor),
            secondary = colorResource(ColorIds.dialogThemeColor)
        ),
        content = content
    )
}
