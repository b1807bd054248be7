package galsatia.pgs.com.galsatia.components.webview

import android.content.Context

fun openWebView(context: Context, url: String, title: String? = null) = openUrl(context, url, title.orEmpty())
