/*
 * Hosts the highlighting settings screen: it inflates its layout, places a
 * HighlightingSettingFragment into the container on first creation only, and wires the back icon
 * to close the activity.
 */
package com.zalrovex.Liner.ui.hilighting_setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView
import com.zalrovex.Liner.R

class HighlightingSettingActivity : AppCompatActivity() {

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, HighlightingSettingActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_highlighting_setting)
        // This runs only on a fresh start; after recreation the fragment manager restores the
        // existing fragment, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.container, HighlightingSettingFragment.newInstance())
                    .commit()
        }
        initViews()
    }

    private fun initViews() {
        initBackButton()
        initToolbar()
    }

    private fun initBackButton() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    private fun initToolbar() {}
}
