/*
 * Shows the items of one day page in a RecyclerView, taking the data from the DirectoryViewModel
 * shared with the host activity. The page index arrives in the arguments set by newInstance and is
 * read lazily on first use. onViewCreated then builds the adapter, adds day spacing and passes the
 * adapter that page's items along with the total page count.
 */
package ui.day

import activities.ActivitiesAdapter
import activities.DayItemDecoration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.directory.viewmodel.DirectoryViewModel
import app.resources2.PositionIds
import databinding.ItemListBinding
import model.BasicItem

class DayItemsFragment : BaseFragment() {

    private var _binding: ItemListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private lateinit var itemAdapter: ActivitiesAdapter

    private val viewModel: DirectoryViewModel by activityViewModels()

    /**
     * This is -1 when the fragment was created without newInstance.
     */
    private val position: Int by lazy { DayItemsFragment.readPosition(this) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = ItemListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        itemAdapter = ActivitiesAdapter(viewModel)
        binding.recyclerView.addItemDecoration(
            DayItemDecoration(
                requireActivity(),
                PositionIds.daySpacing
            )
        )
        binding.recyclerView.adapter = itemAdapter

        // If the view model has nothing at this position, the adapter is never given items.
        viewModel.getDirectoriesAt(position)?.let {
            // Total page count, or -1 when directories does not hold a HashMap, for example while
            // it is still null.
            val count = (viewModel.directories.value as? HashMap<*, *>)?.size ?: -1
            // Elements that are not BasicItem are dropped.
            itemAdapter.setDays(it.filterIsInstance<BasicItem>(), position, count)
        }
    }

    companion object {
        fun newInstance(index: Int): DayItemsFragment {
            val fragment = DayItemsFragment()
            val args = Bundle()
            args.putInt(PARAM_POSITION, index)
            fragment.arguments = args
            return fragment
        }

        private fun readPosition(fragment: DayItemsFragment): Int {
            return fragment.arguments?.getInt(PARAM_POSITION, -1) ?: -1
        }

        private const val PARAM_POSITION = "param_position"
    }
}
