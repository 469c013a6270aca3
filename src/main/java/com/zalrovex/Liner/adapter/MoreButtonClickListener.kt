package com.zalrovex.Liner.adapter

import android.view.View
import android.widget.ImageView

import com.zalrovex.Liner.R

internal class MoreButtonClickListener(val holder: HighlightScreenContentAdapter.HighlightViewHolder) : View.OnClickListener {

    /**
     * The clicked view is ignored; the anchor comes from the holder's layout.
     */
    override fun onClick(view: View?) {
        // Anchor the popup on the holder's "more" button
        holder.showPopup(holder.binding.root.findViewById<ImageView>(R.id.iv_more))
    }

}
