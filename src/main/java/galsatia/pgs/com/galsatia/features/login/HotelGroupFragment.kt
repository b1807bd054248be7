/*
 * Lists the hotels of a group and lets the user pick one by label to log in with that hotel's
 * operator code, reference code and type. onViewCreated connects an adapter that is refilled from
 * hotelGroupLive, registers observers and then requests the groups. The picker button builds a
 * dialog from the current group value, and onGroupSelected forwards the chosen hotel to
 * loginWithOperatorCode. The other buttons only forward to the view model. URLs emitted by
 * poweredByLive are opened unless they are blank. The binding lives from onCreateView to
 * onDestroyView, and getBinding throws outside that window.
 */
package galsatia.pgs.com.galsatia.features.login

import adapters.HotelGroupAdapter
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import databinding.HotelGroupFragmentBinding
import app.vouchers.SpacingItemDecoration
import app.travel.Hotel
import app.travel.HotelGroup
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.webview.openUrl
import com.google.android.material.R.style as i_2

class HotelGroupFragment : Fragment() {
    private var binding: HotelGroupFragmentBinding? = null

    private val viewModel: LoginViewModel by activityViewModels()

    fun getBinding() = binding!!

    private fun submitItems(
        adapter: HotelGroupAdapter,
        group: HotelGroup,
    ) {
        // Replaces the adapter's whole list with the hotels of the latest group value.
        adapter.submitList(group.hotels())
    }

    private fun onPickerClick(v: View) {
        showGroupPicker()
    }

    private fun onPrimaryClick(v: View) {
        viewModel.onBackToLogin()
    }

    private fun onSecondaryClick(v: View) {
        viewModel.requestPoweredBy()
    }

    private fun onTertiaryClick(v: View) {
        viewModel.openPoweredBy()
    }

    /**
     * The two-argument call resolves to the imported top-level openUrl, not to this method; blank
     * values are skipped.
     */
    private fun openUrl(url: String) {
        if (!url.isBlank()) {
            openUrl(requireContext(), url)
        }
    }

    private fun onGroupSelected(
        list: List<Hotel>,
        di: DialogInterface,
        i: Int,
    ) {
        // getOrNull ignores an index outside the list, in which case nothing is logged in and the
        // dialog stays open.
        list
            .getOrNull(i)
            ?.let { chunk ->
                viewModel.loginWithOperatorCode(
                    chunk.operatorCode,
                    chunk.referenceCode,
                    chunk.type,
                )
                di.dismiss()
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = HotelGroupFragmentBinding.inflate(layoutInflater, container, false)
        getBinding().pickerButton.setOnClickListener(::onPickerClick)

        getBinding().backToLoginButton.apply {
            // When the flag is false, INVISIBLE keeps the button's space in the layout and no
            // listener is attached.
            if (resources.getBoolean(R.bool.show_back_to_login)) {
                setOnClickListener(::onPrimaryClick)
            } else {
                visibility = View.INVISIBLE
            }
        }
        getBinding().requestButton.setOnClickListener(::onSecondaryClick)
        getBinding().poweredByFooter.poweredByButton.setOnClickListener(::onTertiaryClick)
        return getBinding().root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter gets the view model itself, so row interactions can go straight to it.
        val hotelGroupAdapter = HotelGroupAdapter(viewModel)
        getBinding().hotelGroupList.adapter = hotelGroupAdapter
        getBinding().hotelGroupList.addItemDecoration(
            SpacingItemDecoration(requireContext(), R.dimen.hotel_group_item_spacing),
        )
        // Both observers use viewLifecycleOwner, so they end with the view and never touch a
        // cleared binding.
        viewModel.hotelGroupLive.observe(
            viewLifecycleOwner,
            { submitItems(hotelGroupAdapter, it) },
        )
        viewModel.poweredByLive.observe(viewLifecycleOwner, { openUrl(it) })
        viewModel.loadHotelGroupsOnce()
    }

    fun showGroupPicker() {
        with(viewModel) {
            // Uses the group value held at click time; with no value yet, no dialog appears.
            // Labels keep list order, so dialog index i maps to list[i].
            hotelGroupLive.value?.hotels()?.let { list ->
                list.map { it.label }.toTypedArray().let {
                    MaterialAlertDialogBuilder(requireContext(), i_2.ThemeOverlay_MaterialComponents_MaterialAlertDialog)
                        .setItems(it) { di, i ->
                            onGroupSelected(list, di, i)
                        }.show()
                }
            }
        }
    }
}
