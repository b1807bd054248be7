/*
 * Holds the settings screen's composable pieces as content functions inside nested objects, each
 * exposed through a lambda field that is created once. Callers can pass these fields as slots, so
 * they get the same lambda instance on every recomposition. The base slot delegates to
 * SettingsContent, and the other pieces draw text, an icon or a button. Strings, dimensions and
 * the Android context are read inside composition.
 */
package app.settings.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextAlign
import app.resources2.PositionIds
import app.resources2.ResourceIds
import app.ui.textfield.TextActionButton

object SettingsComposables {

    /**
     * The BoxScope receiver is forwarded as a plain argument, so the Box-only content can still be
     * called through a normal object function.
     */
    val baseViewLambda: @Composable BoxScope.() -> Unit = { BaseViewContent.content(this) }
    val placeholderLambda: @Composable () -> Unit = { PlaceholderContent.content() }
    val openSettingsLambda: @Composable () -> Unit = { OpenSettingsContent.content() }
    val removeEmailLambda: @Composable () -> Unit = { RemoveEmailContent.content() }
    val appInfoLambda: @Composable () -> Unit = { AppInfoContent.content() }

    object BaseViewContent {
        @Composable
        fun content(scope: BoxScope) {
            // The scope parameter is not used here, and SettingsContent is called without it.
            SettingsContent()
        }
    }

    object PlaceholderContent {
        @Composable
        fun content() {
            Text(
                text = stringResource(ResourceIds.nameCardInputPlaceholder),
                modifier = Modifier
                    .fillMaxWidth()
                    .semantics {
                        // The test tag lets UI tests find this text without matching its localized
                        // string.
                        testTag = "NameCardInputPlaceholder"
                    },
                textAlign = TextAlign.Center,
            )
        }
    }

    object OpenSettingsContent {
        @Composable
        fun content() {
            // The context is captured during composition because the click handler below runs
            // outside it and cannot read LocalContext.
            val ctx = LocalContext.current
            Column(Modifier.fillMaxWidth()) {
                Text(
                    text = stringResource(ResourceIds.appSettingsDescription),
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(
                            bottom = dimensionResource(PositionIds.paddingBottom),
                        )
                )
                TextActionButton(
                    text = stringResource(ResourceIds.openAppSettings),
                    onClick = remember(ctx) { { openAppSettings(ctx) } },
                )
            }
        }

        /**
         * The package URI takes the form "package:<packageName>", which points the app-details
         * settings screen at this app's own page.
         */
        private fun openAppSettings(ctx: Context) {
            ctx.startActivity(
                Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", ctx.packageName, null)
                )
            )
        }
    }

    object RemoveEmailContent {
        @Composable
        fun content() {
            // The content description gives screen readers a fixed English label, while the gray
            // tint sets the icon's colour.
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = "Remove email",
                tint = Color.Gray
            )
        }
    }

    object AppInfoContent {
        @Composable
        fun content() {
            // For example, on a device with SDK_INT 34, the text reads "v. 4.6.4 build 2072/009,
            // Android <release> Api 34", because takeLast(3) on the literal yields "009".
            Text(
                // Version, build and the last three digits of the full build number
                text = "v. 4.6.4 build 2072/" +
                        "40604009".takeLast(3) + ", " +
                        "Android ${Build.VERSION.RELEASE} " +
                        "Api ${Build.VERSION.SDK_INT}",
                modifier = Modifier.semantics {
                    testTag = "AppAndDeviceInfoText"
                }
            )
        }
    }

    /**
     * A custom getter with no backing field, returning the same instance as baseViewLambda on each
     * access.
     */
    val SETTINGS_BASE_LAMBDA: @Composable BoxScope.() -> Unit get() = baseViewLambda
}
