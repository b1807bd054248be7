/*
 * Hides the soft keyboard using the window token of the fragment's root view and returns whether
 * it was hidden. requireContext throws when the fragment is not attached.
 */
package app.widget

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

fun Fragment.hideKeyboard(): Boolean {
    val v  = getView();
    val imm: InputMethodManager = (requireContext().getSystemService(
            Context.INPUT_METHOD_SERVICE)) as InputMethodManager
    return imm.hideSoftInputFromWindow(v?.getWindowToken(), 0)
}
