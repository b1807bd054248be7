/*
 * Holds a row-scoped composable lambda that shows the map button label, and a getter that returns
 * that same stored lambda on every read.
 */
package maps

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources2.ResourceIdsPrimary2

object LambdaHolder {
    val mapButtonLambda: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(ResourceIdsPrimary2.mapButtonLabel)
        )
    }
    val composable: @Composable (RowScope.() -> Unit)
        get() = mapButtonLambda
}
