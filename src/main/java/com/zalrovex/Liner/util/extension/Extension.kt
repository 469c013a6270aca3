/*
 * Top-level helpers for Rx threading, debug logging, dp and px conversion, unwrapping JSON
 * strings, the keyboard, the overlay permission and one-shot layout callbacks. Many helpers come
 * as a plain function and as an extension with the same JVM signature. @JvmName gives one of each
 * pair its own JVM name, so the two do not clash.
 */
package com.zalrovex.Liner.util.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.support.v4.app.Fragment
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import com.google.gson.JsonParser
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Runs the call on an io thread and hands its result to the main thread. */
fun <T> Single<T>.bind(): Single<T> = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/**
 * The same threading as the Single version, applied to an Observable.
 */
fun <T> Observable<T>.bind(): Observable<T> = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/**
 * Without this name, bind(Single) would compile to the same static method as the Single.bind()
 * extension.
 */
@JvmName("bindSingle")
fun <T> bind(single: Single<T>): Single<T> = single.bind()

@JvmName("bindObservable")
fun <T> bind(observable: Observable<T>): Observable<T> = observable.bind()

fun logs(message: String, tag: String) {
    Log.d(tag, message)
}

@JvmName("logsOf")
fun String?.logs(tag: String) = logs(toString(), tag)

fun nwLog(message: String) {
    Log.d("Network", message)
}

fun networkErrorLog(error: Throwable, message: String) {
    Log.e("Network", message, error)
}

@JvmName("networkErrorLogOf")
fun Throwable.networkErrorLog(message: String) = networkErrorLog(this, message)

fun dpToPx(dp: Int, context: Context): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()

/**
 * This also truncates. 26 px at a density of 2.625 gives 9.9, which becomes 9, so converting there
 * and back can lose a unit.
 */
fun pxToDp(px: Int, context: Context): Int = (px / context.resources.displayMetrics.density).toInt()

@JvmName("dpToPxOf")
fun Int.dpToPx(context: Context) = dpToPx(this, context)

@JvmName("pxToDpOf")
fun Int.pxToDp(context: Context) = pxToDp(this, context)

/** The text of a JSON string that a script handed back; null for a script's null. */
fun removeDoubleQuotations(value: String): String? =
    if (value == "null") null else if (value.startsWith("\"")) JsonParser.parseString(value).asString else value

@JvmName("removeDoubleQuotationsOf")
fun String.removeDoubleQuotations() = removeDoubleQuotations(this)

fun hideKeyboard(view: View) {
    (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
}

fun hasOverlayPermission(context: Context) = Settings.canDrawOverlays(context)

fun requestOverlayPermission(activity: Activity, requestCode: Int) {
    // The package: URI opens the settings page for this app. The user's choice arrives in
    // onActivityResult with requestCode, and hasOverlayPermission checks the outcome.
    activity.startActivityForResult(
        Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName)), requestCode
    )
}

/** Runs the action once, after the next layout pass of this view. */
fun View.bindOneshotOnGlobalLayout(action: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener is removed before action runs, so a layout that the action itself
            // triggers does not run it again.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            action()
        }
    })
}

/** The support library's Fragment has no requireView(). */
fun Fragment.requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")
