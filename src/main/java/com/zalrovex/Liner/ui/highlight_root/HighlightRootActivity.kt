/*
 * Hosts the highlight-root screen by inflating activity_highlight_root; callers start it with the
 * Intent from createIntent, which carries no extras, so the activity needs no arguments.
 */
package com.zalrovex.Liner.ui.highlight_root

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.zalrovex.Liner.R

class HighlightRootActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_highlight_root)
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, HighlightRootActivity::class.java)
        }
    }
}
