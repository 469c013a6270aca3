/*
 * Shows the guide screen and reports back to whoever started it. The close icon only finishes,
 * which leaves the default RESULT_CANCELED. The highlighting button sets RESULT_OK first, so a
 * caller that started this for a result can tell the two apart.
 */
package com.zalrovex.Liner.ui.liner_guide

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.zalrovex.Liner.R
import kotlinx.android.synthetic.main.activity_liner_guide.*

class TutorialActivity : AppCompatActivity() {

    companion object {
        /**
         * Extra key that createIntent uses to store the user's email. onCreate does not read it.
         */
        val ARG_EMAIL = "email"

        fun createIntent(context: Context, userEmail: String): Intent {
            val intent = Intent(context, TutorialActivity::class.java)
            intent.putExtra(ARG_EMAIL, userEmail)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_liner_guide)
        setupCloseButton()
        setupGoHighlightingButton()
    }

    private fun setupCloseButton() {
        iv_close.setOnClickListener { finish() }
    }

    private fun setupGoHighlightingButton() {
        btn_go_highlighting.setOnClickListener {
            // Set before finish() so the result reaches the caller. Without it the caller would
            // see the same cancelled result as the close icon.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
