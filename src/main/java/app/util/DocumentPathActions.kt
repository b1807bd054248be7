package app.util

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

/**
 * Opens a downloaded file in an app that can view its type.
 */
fun openDocument(context: Context, path: String, mimeType: String?, name: String?) {
    val uri = FileProvider.getUriForFile(context, "com.example.app.files", File(path))
    val intent = Intent(Intent.ACTION_VIEW)
        .setDataAndType(uri, mimeType)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    context.startActivity(Intent.createChooser(intent, name))
}
