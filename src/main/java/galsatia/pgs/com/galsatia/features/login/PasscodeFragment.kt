/*
 * Shows a passcode entry screen and hands the entered code to the activity-scoped LoginViewModel.
 * onCreateView inflates the binding and calls bindViews, which styles the views from
 * ResourceIdsPrimary2 and then calls setClickListeners. Both read the binding through getBinding,
 * so they must run between onCreateView and onDestroyView.
 */
package galsatia.pgs.com.galsatia.features.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.login.HotelType
import app.resources2.ResourceIdsPrimary2
import app.ui.window.WindowInsetsHelper
import app.widget.bindSubmitButton
import app.widget.hideKeyboard
import app.widget.setHintAndFont
import app.widget.setTextAndFont
import app.widget.setTextOrHide
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import databinding.PasscodeBinding

class PasscodeFragment : Fragment() {

    /**
     * Set to null in onDestroyView so the fragment keeps no views past their lifetime, and
     * getBinding throws if it is read then.
     */
    var binding: PasscodeBinding? = null
    val getBinding: PasscodeBinding
        get() = binding!!

    /**
     * Scoped to the host activity, so other fragments of that activity get this same instance and
     * its login state.
     */
    private val viewModel: LoginViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PasscodeBinding.inflate(layoutInflater, container, false)
        bindViews()
        return getBinding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    fun bindViews() {
        WindowInsetsHelper.applyBackgroundAndPadding(
            rootView = getBinding.loginPasscodeRootLayout,
            backgroundView = getBinding.loginPasscodeBackground,
            window = requireActivity().window,
        )

        // Only STAY operators get the skip button and the stay header, while a null operatorData
        // or any other type takes the else branch.
        val textPrefix = if (viewModel.operatorData?.type == HotelType.STAY) {
            getBinding.loginPasscodeSkipButton.visibility = View.VISIBLE
            ResourceIdsPrimary2.passcodeHeaderStayText
        } else {
            getBinding.loginPasscodeSkipButton.visibility = View.GONE
            ResourceIdsPrimary2.passcodeHeaderText
        }

        getBinding.loginPasscodeHeader.setTextOrHide(textPrefix, ResourceIdsPrimary2.passcodeHeaderFont)

        getBinding.loginPasscodeEditText.setHintAndFont(
            ResourceIdsPrimary2.passcodeHint,
            ResourceIdsPrimary2.passcodeHintFont,
        )

        getBinding.loginPasscodeEditText.bindSubmitButton(getBinding.loginPasscodeSubmitButton)
        getBinding.loginPasscodeEditText.requestFocus()

        getBinding.loginPasscodeSubmitButton.setTextAndFont(
            ResourceIdsPrimary2.passcodeSubmitText,
            fontRes = ResourceIdsPrimary2.passcodeSubmitFont,
        )

        getBinding.loginPasscodeSkipButton.setTextAndFont(
            ResourceIdsPrimary2.passcodeSkipText,
            fontRes = ResourceIdsPrimary2.passcodeSkipFont,
        )
        setClickListeners()
    }

    fun setClickListeners() {
        getBinding.loginPasscodeSubmitButton.setOnClickListener {
            getBinding.loginPasscodeEditText.apply {
                // Trims only when a space is present, so " 12 34 " becomes "12 34" and inner
                // spaces stay.
                if (text.contains(" ")) {
                    setText(text.trim())
                }
                // Reads the field after any trim, so the view model gets the trimmed text.
                viewModel.loginWithPasscode(getBinding.loginPasscodeEditText.text.toString())
            }
            hideKeyboard()
        }

        getBinding.loginPasscodeSkipButton.setOnClickListener {
            // Skipping submits a null passcode instead of the field's text.
            viewModel.loginWithPasscode(null)
            hideKeyboard()
        }
    }

}
