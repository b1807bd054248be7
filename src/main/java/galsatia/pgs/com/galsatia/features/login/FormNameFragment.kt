/*
 * Collects a name and e-mail address, enables saving only when both pass validation, and passes
 * either the pair or a skip to the LoginViewModel shared with the activity. onCreateView inflates
 * the binding, attaches validation watchers, restores earlier input from the view model and
 * decides whether skipping is offered. onViewCreated registers the back-press callback and
 * observes the header image URL and the stay data, which also pre-fills the fields. The binding
 * exists only between onCreateView and onDestroyView. The back-press callback is enabled in
 * onResume only when formMode is null, and disabled again in onPause.
 */
package galsatia.pgs.com.galsatia.features.login

import android.os.Bundle
import android.text.Editable
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.di2.BaseActivity
import com.bumptech.glide.Glide
import databinding.DirectoryListViewModel
import ui.SimpleTextWatcher
import app.widget.hideKeyboard
import galsatia.pgs.com.galsatia.R
import stay.StayData

class FormNameFragment : Fragment() {
    /**
     * Non-null only from onCreateView until onDestroyView; every access goes through getBinding.
     */
    private var binding: DirectoryListViewModel? = null

    private val viewModel: LoginViewModel by activityViewModels()

    /**
     * Created disabled, so back presses reach completeFormIfAllowed only while onResume has
     * enabled it.
     */
    private val backPressCallback =
        object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                viewModel.completeFormIfAllowed()
                // Disabling after one use lets later back presses fall through to the dispatcher's
                // other handlers.
                isEnabled = false
            }
        }

    /**
     * Throws NullPointerException if called before onCreateView or after onDestroyView.
     */
    fun getBinding() = binding!!

    /**
     * The texts are not checked here; the watcher added by addValidationWatcher decides whether
     * this button is enabled.
     */
    private fun onSaveClick(v: View) {
        viewModel.setNameAndEmail(
            getBinding().loginFormNameEditText.text.toString() to
                getBinding().loginFormEmailEditText.text.toString(),
        )
        hideKeyboard()
    }

    private fun onSkipClick(v: View) {
        viewModel.skipForm()
        hideKeyboard()
    }

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner, so the callbacks stop before onDestroyView clears the
        // binding.
        viewModel.passcodeValueLive.observe(viewLifecycleOwner, { loadHeaderImage(it) })
        viewModel.getStayDataLive.observe(viewLifecycleOwner, { fillForm(it) })
    }

    private fun loadHeaderImage(url: String) {
        Glide
            .with(this)
            .load(url)
            .into(getBinding().loginFormHeader.headerImage)
    }

    /**
     * Only the first element is read, and a null name or email leaves that field unchanged.
     */
    private fun fillForm(pair: Pair<*, *>) {
        (pair.first as StayData).name?.let { getBinding().loginFormNameEditText.setText(it) }
        (pair.first as StayData).email?.let { getBinding().loginFormEmailEditText.setText(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DirectoryListViewModel.inflate(layoutInflater, container, false)
        if (resources.getBoolean(R.bool.clear_bars_badge_on_form)) {
            (requireActivity() as? BaseActivity)?.updateBarsBadge(null)
        }

        // Both fields share one check that reads both fields, so editing either one re-evaluates
        // the save button.
        getBinding().loginFormNameEditText.addValidationWatcher(getBinding())
        getBinding().loginFormEmailEditText.addValidationWatcher(getBinding())

        // Runs after the watchers are attached, so the restored text immediately updates the save
        // button's state.
        viewModel.nameAndEmail?.let { (name, email) ->
            getBinding().loginFormNameEditText.setText(name)
            getBinding().loginFormEmailEditText.setText(email)
        }

        getBinding().loginFormNameSaveButton.setOnClickListener(::onSaveClick)

        getBinding().loginFormNameSkipButton.apply {
            // Skipping is offered only without a form mode, without custom auth and unless auth is known to have failed
            val showSkip =
                viewModel.formMode == null &&
                    !viewModel.hasCustomAuth() &&
                    viewModel.authSucceeded != false

            // For example, with formMode null, no custom auth and authSucceeded null, the button
            // is shown. When authSucceeded is false, it is GONE and gets no listener.
            if (showSkip) {
                setOnClickListener(::onSkipClick)
            }
            visibility = if (showSkip) View.VISIBLE else View.GONE
        }
        return getBinding().root
    }

    override fun onDestroyView() {
        // Cleared before super so nothing can reach views that are being destroyed through
        // getBinding.
        binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        backPressCallback.isEnabled = false
    }

    override fun onResume() {
        super.onResume()
        if (viewModel.formMode == null) {
            backPressCallback.isEnabled = true
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the callback is removed automatically when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            backPressCallback,
        )
        observeViewModel()
    }

    fun EditText.addValidationWatcher(binding: DirectoryListViewModel) {
        addTextChangedListener(
            object : SimpleTextWatcher {
                // Save is enabled only with a non-blank name and a valid e-mail address
                override fun afterTextChanged(s: Editable?) {
                    binding.loginFormNameSaveButton.isEnabled =
                        !binding.loginFormNameEditText.text.isBlank() &&
                        Patterns.EMAIL_ADDRESS
                            .matcher(binding.loginFormEmailEditText.text)
                            .matches()
                }
            },
        )
    }
}
