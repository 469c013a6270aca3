/*
 * Runs the launch checks as a chain of network calls and then routes to the next screen. Each
 * resume starts with the force-update check. When the server reports forceUpdate 0, it checks
 * server status for this app version, then login status, and opens home or login and finishes.
 * Every step stores its subscription in startup, so pausing disposes only the step in flight. A
 * non-success status or a failed call in the first two steps shows an indefinite snackbar whose
 * action restarts the chain.
 */
package com.zalrovex.Liner.ui.splash

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.Snackbar
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity

import com.zalrovex.Liner.R
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.ui.home.HomeActivity
import com.zalrovex.Liner.ui.login.LoginActivity
import com.zalrovex.Liner.ui.onboarding.OnboardingActivity
import com.zalrovex.Liner.util.SharedPreferenceUtil
import com.zalrovex.Liner.util.Util
import com.zalrovex.Liner.util.extension.bind
import com.zalrovex.Liner.util.extension.logs
import com.zalrovex.Liner.util.extension.networkErrorLog
import io.reactivex.disposables.Disposable

class SplashActivity : AppCompatActivity() {

    /** The pending step of the startup chain, stopped on pause; onResume starts the chain again. */
    private var startup: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
    }

    override fun onResume() {
        super.onResume()
        // Starting the chain in onResume rather than onCreate means a return after any pause runs
        // the checks again, since onPause cancels whatever step was pending.
        checkForceUpdate()
    }

    override fun onPause() {
        super.onPause()
        startup?.dispose()
    }

    private fun checkForceUpdate() {
        startup = App.displayService.checkForceUpdateForBeta().bind()
                .subscribe({
                    if (it.status == "success") {
                        // Only a non-null forceUpdate equal to 0 continues; null or any other
                        // value shows the blocking dialog.
                        if (it.forceUpdate != null && it.forceUpdate!!.equals(0)) {
                            checkServer()
                        } else {
                            // Force Update
                            AlertDialog.Builder(this@SplashActivity, R.style.ForceUpdateDialogTheme)
                                    .setTitle("LINER 1.0.0 is available")
                                    .setMessage("LINER Beta version is expired.\n" +
                                            "You have to download official launched verion to use LINER on your Android device.")
                                    .setPositiveButton("Download Now") { _, _ ->
                                        val intent = Intent(Intent.ACTION_VIEW)
                                        // The dialog cannot be cancelled, so its one action opens
                                        // the server-supplied url in an external viewer while the
                                        // splash stays behind it.
                                        intent.data = Uri.parse(it.url)
                                        startActivity(intent)
                                    }
                                    .setOnDismissListener { }
                                    .setCancelable(false)
                                    .show()

                        }
                    } else {
                        showErrorSnackbar()
                    }
                }, {
                    // A failed call shows the same retry snackbar as a non-success status, and is
                    // also logged.
                    showErrorSnackbar()
                    it.networkErrorLog("Error: Check Server")
                })
    }

    fun checkServer() {
        // Sends this build's version name; only a "success" status moves on to the login check.
        startup = App.displayService.getCheckServer(version = Util.getVersionName(this)).bind()
                .subscribe({
                    if (it.status == "success") {
                        checkLoginStatus()
                    } else {
                        showErrorSnackbar()
                    }
                }, {
                    showErrorSnackbar()
                    it.networkErrorLog("Error: Check Server")
                })
    }

    fun showErrorSnackbar() {
        Snackbar
                .make(findViewById<ConstraintLayout>(R.id.container), getString(R.string.something_went_wrong),
                        Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.try_again)) {
                    // Retrying always restarts from the force-update check, not from the step that
                    // failed.
                    checkForceUpdate()
                }
                .show()
    }

    private fun checkLoginStatus() {
        startup = App.displayService.checkLogInStatus().bind()
                .subscribe({
                    it.status.toString().logs("status")
                    if(it.status == "success") {
                        // A non-null id is stored as the current user before opening home; a
                        // missing id skips the store but still opens home.
                        it.id?.toInt()?.let { userId -> SharedPreferenceUtil(this).updateUserId(userId) }
                        startHomeActivity()
                    } else {
                        startLoginActivity()
                    }
                }, {
                    "not logged in".logs("log in")
                    // Any failure of the login check, network errors included, leads to the login
                    // screen instead of the retry snackbar.
                    startLoginActivity()
                })
    }

    private fun startLoginActivity() {
        startActivity(Intent(this, LoginActivity::class.java))
        // finish removes the splash from the back stack, so pressing back on login or home does
        // not return here.
        finish()
    }

    private fun startHomeActivity() {
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }

    private fun startOnboardingActivity() {
        startActivity(Intent(this, OnboardingActivity::class.java))
        finish()
    }
}
