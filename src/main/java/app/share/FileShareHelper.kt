/*
 * Opens the Android share sheet for an image, one or more PDFs, or plain text, turning file-scheme
 * Uris or path strings into FileProvider content Uris under one fixed authority. Single items go
 * through a ShareIntents.Builder that createIntentBuilder seeds with optional text, while several
 * PDFs use a plain ACTION_SEND_MULTIPLE intent.
 */
package app.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import share.ShareIntents
import java.io.File

object FileShareHelper {

    fun toContentUri(context: Context, uriWithSchema: Uri): Uri {
        // path decodes percent-escapes (a space in the file name), and a Uri without a path throws
        // here.
        val file = File(uriWithSchema.path)
        return getFileUri(context, file)
    }

    fun getFileUri(context: Context, file: File): Uri {
        // The authority must match a FileProvider declared in the manifest, and a file outside its
        // configured paths makes getUriForFile throw IllegalArgumentException.
        return FileProvider.getUriForFile(
            context,
            "com.example.app.files",
            file
        )
    }

    fun createIntentBuilder(activity: Activity, description: CharSequence?): ShareIntents.Builder {
        val intentBuilder = ShareIntents.Builder(activity)
        // Null and empty descriptions are both skipped, so no text is set for them.
        if (!description.isNullOrEmpty()) {
            intentBuilder.setText(description)
        }
        return intentBuilder
    }

    fun shareImage(activity: Activity, description: CharSequence?, imageInternalUri: Uri) {
        val intentBuilder = createIntentBuilder(activity, description).apply {
            setType("image/*")
            // Unlike the PDF paths, the image arrives as a Uri and is converted through its path.
            setStream(toContentUri(activity, imageInternalUri))
        }
        intentBuilder.startChooser()
    }

    fun sharePdfs(activity: Activity, description: CharSequence?, pdfFilePaths: ArrayList<String>) {
        // One path takes the single share, two or more the multiple send, and an empty list throws
        // at index 0.
        if (pdfFilePaths.size > 1) {
            sendMultiplePdfs(activity, description, pdfFilePaths)
        } else {
            sharePdf(activity, description, pdfFilePaths[0])
        }
    }

    fun sendMultiplePdfs(
        activity: Activity,
        description: CharSequence?,
        pdfFilePaths: ArrayList<String>,
    ) {
        val intent = Intent().apply {
            action = Intent.ACTION_SEND_MULTIPLE
            type = "application/pdf"
            // The description goes in even when null or empty, unlike the builder paths.
            putExtra(Intent.EXTRA_TEXT, description)
        }
        val pdfFilePathListAsUri = ArrayList<Uri>().apply {
            pdfFilePaths.forEach {
                val uri = getFileUri(activity, File(it))
                add(uri)
            }
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, pdfFilePathListAsUri)

        // A null title leaves the chooser with its default title.
        activity.startActivity(Intent.createChooser(intent, null))
    }

    fun sharePdf(activity: Activity, description: CharSequence?, pdfFilePath: String) {
        createIntentBuilder(activity, description).apply {
            setType("application/pdf")
            setStream(getFileUri(activity, File(pdfFilePath)))
        }.startChooser()
    }

    fun shareText(activity: Activity, description: CharSequence?) {
        createIntentBuilder(activity, description).apply {
            setType("text/plain")
        }.startChooser()
    }

    val instance get() = this
}
