/*
 * Stateless helpers shared by screens: fragment transitions, HTML and JSON parsing, live e-mail
 * checks on a field, hiding the keyboard, reading assets, setting the status bar color and showing
 * the premium snackbar. Each function works only from its arguments and keeps nothing between
 * calls.
 */
package com.zalrovex.Liner.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.support.design.widget.Snackbar
import android.support.design.widget.TextInputLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.google.gson.Gson
import com.zalrovex.Liner.R
import com.zalrovex.Liner.model.decoded_style_data.DecodedStyleDatum

object Util {

    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName

    /** Replaces the fragment in the container and keeps the old one on the back stack. */
    fun replaceFragmentWithAnimation(fragmentManager: FragmentManager, fragment: Fragment, tag: String, containerId: Int) {
        // On entry the new fragment slides in from the right while the old one stays. On back, the
        // removed fragment slides out to the right. tag is used both as the fragment tag and as
        // the back-stack name.
        fragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.enter_from_right, R.anim.stay, R.anim.stay, R.anim.exit_to_right)
            .replace(containerId, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    /**
     * Legacy mode separates block-level elements with two newlines.
     */
    fun fromHtml(html: String): Spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)

    /** Shows an error on the layout while the text is not an e-mail address. */
    fun validateEmailAndShowResult(editText: EditText, textInputLayout: TextInputLayout, context: Context) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                textInputLayout.error = if (s.isNullOrEmpty() || Patterns.EMAIL_ADDRESS.matcher(s).matches()) null
                else context.getString(R.string.invalid_email)
            }
        })
    }

    fun hideKeyboard(context: Context) {
        // A context that is not an Activity, such as the application, does nothing. When no view
        // has focus, the decor view's token is used instead.
        val activity = context as? Activity ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow((activity.currentFocus ?: activity.window.decorView).windowToken, 0)
    }

    fun getViewSize(view: View) = Point(view.width, view.height)

    /**
     * use closes the reader even if reading throws. A missing asset makes open throw rather than
     * return null.
     */
    fun getStringFromAsset(context: Context, fileName: String): String? =
        context.assets.open(fileName).bufferedReader().use { it.readText() }

    /** Parses the style items (highlights) that Lighter exports. */
    fun getDecodedStyleData(styleItems: String): Array<DecodedStyleDatum> =
        Gson().fromJson(styleItems, Array<DecodedStyleDatum>::class.java) ?: arrayOf()

    fun setStatusBarColor(color: Int, activity: Activity) {
        activity.window.statusBarColor = color
    }

    /** Tells that the choice is for premium users and offers the store page. */
    fun showGalaxySnackbar(view: View, context: Context) {
        Snackbar.make(view, context.getString(R.string.premium_only), Snackbar.LENGTH_LONG)
            .setAction(context.getString(R.string.get_premium)) {
                // The store address is read from resources and opened with a plain ACTION_VIEW
                // intent.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.galaxy_store_uri))))
            }
            .show()
    }
}
