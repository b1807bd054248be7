package camera

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import app.share.FileShareHelper
import java.io.File

/**
 * Starts the camera on a new file in the app's pictures folder; onPath gets that file's path before
 * the camera opens, so the result handler knows where the photo was written.
 */
fun getPhotoPath(activity: Activity, launcher: ActivityResultLauncher<Intent>, onPath: (String) -> Unit) {
    val dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: activity.filesDir
    val file = File.createTempFile("JPEG_${System.currentTimeMillis()}_", ".jpg", dir)
    onPath(file.absolutePath)
    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        .putExtra(MediaStore.EXTRA_OUTPUT, FileShareHelper.getFileUri(activity, file))
        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    launcher.launch(intent)
}
