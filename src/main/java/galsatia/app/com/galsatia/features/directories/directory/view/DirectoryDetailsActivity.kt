/*
 * Shows one directory item at a time in a ViewPager2 whose swiping is turned off, so only the view
 * model decides which item is shown. The item and the autoplay flag arrive as intent extras, and
 * the item is loaded only on a fresh start. After recreation, the view model's state is simply
 * observed again. Back moves up to the parent item until the current item is the root, and then
 * closes the screen.
 */
package galsatia.app.com.galsatia.features.directories.directory.view

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.viewpager2.widget.ViewPager2
import app.directories.ui.DirectoryPagerAdapter
import app.directory.DirectoryViewModel
import app.directory.injection.DirectoryDetailsBaseActivity
import events.EventObserver
import model.DirectoryItem

class DirectoryDetailsActivity : DirectoryDetailsBaseActivity() {

    private val viewModel: DirectoryViewModel by viewModels()
    private lateinit var pagerAdapter: DirectoryPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pager = ViewPager2(this).apply {
            // A view needs an id for its state to be saved and restored, and this pager is built
            // in code rather than inflated.
            id = View.generateViewId()
            isUserInputEnabled = false
        }
        setContentView(pager)
        setupSystemBars(transparent = true, fitRoot = true)
        pagerAdapter = DirectoryPagerAdapter(this)
        pager.adapter = pagerAdapter

        // Each item emitted replaces the pager's content with a one-element list.
        viewModel.currentItem.observe(this) { pagerAdapter.setItems(listOf(it)) }
        // error.first is a string resource id. The Throwable is never shown.
        viewModel.error.observe(this, EventObserver { error: Pair<Int, Throwable?> ->
            Toast.makeText(this, getString(error.first), Toast.LENGTH_SHORT).show()
        })
        // When the item can't be found, the screen closes.
        viewModel.notFoundEvent.observe(this, EventObserver { _ -> finish() })
        // The callback is tied to this activity's lifecycle, so it is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (viewModel.isCurrentItemRoot) finish() else viewModel.loadParent()
            }
        })

        // After recreation, the view model keeps its state, so only a fresh start loads the item
        // from the intent.
        if (savedInstanceState == null) {
            // The type-checked getSerializableExtra exists from API 33. On older versions the safe
            // cast gives null when the extra has another type.
            val item = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra(EXTRA_ITEM, DirectoryItem::class.java)
            } else {
                intent.getSerializableExtra(EXTRA_ITEM) as? DirectoryItem
            }
            // Autoplay falls back to false when the extra is missing.
            viewModel.loadItem(item, intent.getBooleanExtra(EXTRA_AUTOPLAY, false))
        }
    }

    companion object {
        private const val EXTRA_ITEM = "extra_directory_item"
        private const val EXTRA_AUTOPLAY = "extra_autoplay"

        fun newIntent(context: Context, item: DirectoryItem, autoplay: Boolean): Intent =
            Intent(context, DirectoryDetailsActivity::class.java)
                .putExtra(EXTRA_ITEM, item)
                .putExtra(EXTRA_AUTOPLAY, autoplay)

        fun start(context: Context, item: DirectoryItem, autoplay: Boolean) {
            context.startActivity(newIntent(context, item, autoplay))
        }
    }
}
