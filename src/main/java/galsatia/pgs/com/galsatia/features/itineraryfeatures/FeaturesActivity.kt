/*
 * Shows the feature sections of a nested itinerary as a list. A caller opens this screen through
 * start, which puts the itinerary id into the intent. onCreate reads that id back and asks
 * FeaturesViewModel to load it. The view model's data LiveData then passes the sections to
 * SectionAdapter. Its error stream shows a toast from a string resource and logs the throwable.
 */
package galsatia.pgs.com.galsatia.features.itineraryfeatures

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import databinding.ActivityFeaturesBinding
import events.EventObserver
import app.di2.BaseActivity
import app.features.FeaturesViewModel
import app.features.SectionAdapter
import logging.Logger

class FeaturesActivity : BaseActivity() {
    private val viewModel by viewModels<FeaturesViewModel>()
    private lateinit var featuresSectionsAdapter: SectionAdapter
    private lateinit var binding: ActivityFeaturesBinding

    private fun bindViewModel() {
        viewModel.getDataLiveData().observe(this) { submitSections(it) }
        viewModel.getErrorLiveData().observe(this, EventObserver { showError(it) })
    }

    private fun submitSections(sections: List<app.itinerary5.FeaturesSection>) {
        featuresSectionsAdapter.setSections(sections)
    }

    private fun showError(error: Pair<Int, Throwable>) {
        Toast.makeText(this, getString(error.first), Toast.LENGTH_SHORT).show()
        Logger.logError(error.second)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFeaturesBinding.inflate(layoutInflater).also { setContentView(it.root) }
        setupWindow(true, isToolbarSupported = true, isStatusBarTransparent = true)
        // Observers are registered here, before the adapter exists. This works because LiveData
        // only dispatches once the activity is started, and by then onCreate has assigned the
        // adapter.
        bindViewModel()

        featuresSectionsAdapter = SectionAdapter()
        binding.recyclerView.adapter = featuresSectionsAdapter

        // If the extra is missing, the id is 0, and that 0 is passed to loadItinerary unchanged.
        val nestedItineraryId = intent.getLongExtra(EXTRA_NESTED_ITINERARY_ID, 0)
        viewModel.loadItinerary(nestedItineraryId)
    }

    companion object {
        private const val EXTRA_NESTED_ITINERARY_ID = "EXTRA_NESTED_ITINERARY_ID"

        fun start(context: Context, nestedItineraryId: Long) {
            Intent(context, FeaturesActivity::class.java)
                .apply { putExtra(EXTRA_NESTED_ITINERARY_ID, nestedItineraryId) }
                .also { context.startActivity(it) }
        }
    }
}
