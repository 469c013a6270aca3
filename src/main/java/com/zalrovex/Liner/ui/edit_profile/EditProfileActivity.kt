/*
 * Hosts the profile editing screen. It reads the LogInStatusResponse passed in the intent and
 * shows an EditProfileFragment built from it in the container, and the back arrow closes the
 * screen. Callers should build the intent with createIntent so that the extra is present.
 */
package com.zalrovex.Liner.ui.edit_profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView

import com.zalrovex.Liner.R
import com.zalrovex.Liner.model.log_in_status.LogInStatusResponse

class EditProfileActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)
        setupView()

        // After recreation the fragment manager restores the existing fragment, so adding one
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            val transaction = supportFragmentManager.beginTransaction()
            // The cast throws if the extra is missing or of another type.
            val loginStatus = intent.getSerializableExtra(ARG_LOGIN_STATUS) as LogInStatusResponse
            transaction.add(R.id.container, EditProfileFragment.newInstance(loginStatus)).commit()
        }
    }

    private fun setupView() {
        setupBackButton()
    }

    private fun setupBackButton() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    companion object {

        val ARG_LOGIN_STATUS = "login_status"

        fun createIntent(context: Context, loginStatus: LogInStatusResponse): Intent {
            val intent = Intent(context, EditProfileActivity::class.java)
            intent.putExtra(ARG_LOGIN_STATUS, loginStatus)
            return intent
        }
    }

}
