package app.widget

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

fun Fragment.hideKeyboard(): Boolean {
    val v  = g0();
    val imm: InputMethodManager = (F1().getSystemService(
            Context.INPUT_METHOD_SERVICE)) as InputMethodManager
    // When v is null, a null window token is passed.
    return imm.hideSoftInputFromWindow(v?.getWindowToken(), 0)
}
