/*
 * Hosts the edit-password screen: it reads a LogInStatusResponse from the launching intent and
 * places an EditPasswordFragment built from it into R.id.container, with a back arrow that
 * finishes the activity.
 */
package com.zalrovex.Liner.ui.edit_password

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView

import com.zalrovex.Liner.R
import com.zalrovex.Liner.model.log_in_status.LogInStatusResponse

class EditPasswordActivity : AppCompatActivity() {

    companion object {
        val ARG_LOGIN_STATUS = "login_status"

        /**
         * Launch through this builder, since onCreate casts the extra to a non-null
         * LogInStatusResponse and fails if it is missing.
         */
        fun createIntent(context: Context, loginStatus: LogInStatusResponse): Intent {
            val intent = Intent(context, EditPasswordActivity::class.java)
            intent.putExtra(ARG_LOGIN_STATUS, loginStatus)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_password)
        setupView()

        // Runs only on first creation; after recreation the fragment manager restores the existing
        // fragment, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            val loginStatus = intent.getSerializableExtra(ARG_LOGIN_STATUS) as LogInStatusResponse
            supportFragmentManager.beginTransaction()
                    .add(R.id.container, EditPasswordFragment.newInstance(loginStatus))
                    .commit()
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
}
