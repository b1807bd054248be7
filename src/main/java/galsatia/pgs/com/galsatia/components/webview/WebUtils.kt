package galsatia.pgs.com.galsatia.components.webview

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.FileUriExposedException
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.graphics.drawable.toBitmap
import galsatia.pgs.com.galsatia.R
import androidx.appcompat.content.res.AppCompatResources
import logging.Logger
import galsatia.pgs.com.galsatia.utils.TimeMath

private fun canOpenUrl(context: Context, url: String) =
    with(Intent(Intent.ACTION_VIEW, Uri.parse(url))) {
        // Falls back to the activity query when no default handler resolves the intent.
        resolveActivity(context.packageManager) != null || context.packageManager.queryIntentActivities(this, 32768).isNotEmpty()
    }

private fun normalizeUrl(url: String) = url.trim { it <= ' ' }.let {
    if (Uri.parse(it).scheme.isNullOrBlank()) {
        "http://$it"
    } else {
        it
    }
}

private fun isFacebookUrl(url: String) = "https?://.{0,4}facebook.com/".toRegex().containsMatchIn(url)

fun isLinkExpired(url: String): Boolean {
    // A missing or non-numeric Expires counts as not expired.
    Uri.parse(url).getQueryParameter("Expires")?.toLongOrNull()?.let {
        // Subtracting 60 marks the link expired early: Expires=1000 counts as expired once the
        // current time passes 940.
        val expiration = it - 60 // 1 minute grace period
        val currentTime = TimeMath.convertFromMillis(System.currentTimeMillis())
        val expired = expiration < currentTime
        if (expired) {
            Logger.reportException(Exception("Link expired $url, current time: $currentTime"))
        }
        return expired
    }

    return false
}

/**
 * Tries the Facebook app's web modal first, then the plain link in a custom tab,
 * and falls back to the web view
 */
private fun openFacebook(context: Context, url: String) {
    val facewebmodalUrl = "fb://facewebmodal/f?href=$url"
    if (canOpenUrl(context, facewebmodalUrl)) {
        openCustomTab(context, facewebmodalUrl)
    } else if (canOpenUrl(context, url)) {
        openCustomTab(context, url)
    } else {
        WebViewActivity.start(context, url)
    }
}

private fun openCustomTab(context: Context, url: String) {
    val builder = CustomTabsIntent.Builder()
        .setDefaultColorSchemeParams(
            CustomTabColorSchemeParams.Builder()
                .setToolbarColor(Color.WHITE)
                .build()
        )

    // The icon is optional; without it the tab keeps its default close button.
    AppCompatResources.getDrawable(context, R.drawable.ic_close)?.toBitmap()
        ?.also {
            builder.setCloseButtonIcon(it)
        }

    addShareAction(builder, context)
        .setShowTitle(true)
        .build()
        .launchUrl(context, Uri.parse(url))
}

/**
 * Opens in a webview if it's a pdf or if no apps can handle it
 * Opens the facebook app if App is installed or a custom tab if possible
 * Opens in a custom tab if possible
 */
fun openUrl(context: Context, url: String, title: String = "") {
    val fixedUrl = normalizeUrl(url)
    when {
        // Checked first, so PDF links never reach the Facebook or custom tab paths.
        fixedUrl.endsWith(".pdf") -> {
            WebViewActivity.start(context, fixedUrl, title)
        }
        isFacebookUrl(fixedUrl) -> {
            openFacebook(context, fixedUrl)
        }
        canOpenUrl(context, fixedUrl) -> {
            // Launching a file: URI into another app throws this on newer Android.
            try {
                openCustomTab(context, fixedUrl)
            } catch (e: FileUriExposedException) {
                // open in webview rather than crash
                Logger.logException("WebUtils", e)
                WebViewActivity.start(context, fixedUrl, title)
            }
        }
        else -> {
            WebViewActivity.start(context, fixedUrl, title)
        }
    }
}

/**
 * Add a share action
 */
private fun addShareAction(builder: CustomTabsIntent.Builder, context: Context): CustomTabsIntent.Builder {
    // Adds a menu item that fires ShareUrlBroadcastReceiver; if the icon is missing, the tab's
    // built-in share is enabled instead. Mutable, so that the tab can fill in the page's URL.
    return AppCompatResources.getDrawable(context, R.drawable.ic_share)?.toBitmap()?.let {
        builder.setActionButton(
            it,
            context.getString(R.string.share),
            PendingIntent.getBroadcast(
                context.applicationContext,
                0,
                Intent(context.applicationContext, ShareUrlBroadcastReceiver::class.java),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
            )
        )
    } ?: builder.setShareState(CustomTabsIntent.SHARE_STATE_ON)
}

fun openWebView(context: Context, url: String, title: String = "") = WebViewActivity.start(context, url, title)

fun openInWebView(context: Context, url: String?) = url?.let { openUrl(context, it) }

fun showWebpage(context: Context, url: String) = openUrl(context, url)
