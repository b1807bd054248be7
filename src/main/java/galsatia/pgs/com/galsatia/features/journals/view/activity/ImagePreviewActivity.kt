/*
 * Shows one photo and lets the user share it. start puts the photo's path in the "PHOTO_URL"
 * extra. onCreate sets the lateinit binding before calling loadPhoto, which needs it; Glide then
 * fits the image into the view and makes it visible. The options menu picks a variant depending on
 * whether the bar tint is light. The share action reads the same extra again and treats it as a
 * local file path.
 */
package galsatia.pgs.com.galsatia.features.journals.view.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import color.isLight
import com.bumptech.glide.Glide
import common.SimpleActivity
import databinding.ActivityImagePreviewBinding
import java.io.File
import galsatia.pgs.com.galsatia.R
import app.share.FileShareHelper

class ImagePreviewActivity : SimpleActivity() {

    private lateinit var binding: ActivityImagePreviewBinding

    fun loadPhoto(photoUrl: String?) {
        // A null or empty path leaves the image view untouched, including its visibility.
        photoUrl.takeIf { !it.isNullOrEmpty() }?.let {
            with(binding.image) {
                Glide.with(this).load(photoUrl).fitCenter().into(this)
                visibility = View.VISIBLE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) = super.onCreate(savedInstanceState).also {
        binding = ActivityImagePreviewBinding.inflate(layoutInflater).also { setContentView(it.root) }
        updateBars(true, true, true)
        val photoUrl = intent.getStringExtra("PHOTO_URL")
        loadPhoto(photoUrl)
    }

    override fun onResume() {
        super.onResume()
        // Reports the same journal category and screen ids that JournalActivity uses.
        firebaseManager.trackScreen(R.string.analytics_category_journal, R.string.analytics_screen_journal, null)
    }

    companion object {

        fun start(context: Context, path: String) {
            Intent(context, ImagePreviewActivity::class.java).apply {
                putExtra("PHOTO_URL", path)
                context.startActivity(this)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val res = if (barTint.isLight()) R.menu.image_preview_on_light else R.menu.image_preview
        menuInflater.inflate(res, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.action_share -> {
            // Sharing happens only when the extra is present, but the share action is tracked
            // either way.
            val stringExtra = intent.getStringExtra("PHOTO_URL")
            if (stringExtra != null) {
                FileShareHelper.shareImage(this, null, Uri.fromFile(File(stringExtra)))
            }
            firebaseManager.trackAction(
                R.string.analytics_category_share,
                R.string.analytics_action_share_image,
                { it?.name }
            )
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

}
