/*
 * Displays a list of titled sections, each holding an inner RecyclerView of its items. setSections
 * replaces the whole list and redraws every row. Binding a section builds a fresh ItemAdapter from
 * its ItemData features and attaches the adapter-wide view pool, so the inner lists can reuse each
 * other's row views.
 */
package app.features

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SectionBinding
import app.itinerary5.FeaturesSection
import app.map2.ItemData

class SectionAdapter : RecyclerView.Adapter<SectionAdapter.SectionViewHolder>() {

    private val sections = mutableListOf<FeaturesSection>()
    private val sharedPool: RecyclerView.RecycledViewPool =
        RecyclerView.RecycledViewPool() // Shared pool for all inner RecyclerViews

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionAdapter.SectionViewHolder {
        val binding = SectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SectionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SectionAdapter.SectionViewHolder, index: Int) {
        holder.bind(sections[index])
    }

    override fun getItemCount(): Int {
        return sections.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSections(featuresSections: List<FeaturesSection>) {
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // don't show until setSections is called again.
        sections.clear()
        sections.addAll(featuresSections)
        // Notify that the main data set has changed
        notifyDataSetChanged()
    }

    /**
     * Inner so that bind can reach the adapter's sharedPool.
     */
    inner class SectionViewHolder(private val binding: SectionBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: FeaturesSection) {
            binding.apply {
                title.text = item.title

                features.apply {
                    // Set up the inner adapter
                    adapter = ItemAdapter(item.features.filterIsInstance<ItemData>())

                    // Use the shared pool for all inner RecyclerViews
                    setRecycledViewPool(sharedPool)
                }
            }
        }
    }

}
