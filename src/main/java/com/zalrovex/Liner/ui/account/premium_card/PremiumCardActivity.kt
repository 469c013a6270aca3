/*
 * Shows the premium card layout in a plain activity whose action bar, when present, gets an up
 * button.
 */
package com.zalrovex.Liner.ui.account.premium_card

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.zalrovex.Liner.R

class PremiumCardActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium_card)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
