/*
 * Binding adapter for the app:imageUrl attribute: layouts pass a URL and Glide loads it into the
 * ImageView using the application context.
 */
package com.zalrovex.Liner.util

import android.databinding.BindingAdapter
import android.widget.ImageView
import com.bumptech.glide.Glide

class CustomBinder {

    companion object {
        @BindingAdapter("app:imageUrl")
        @JvmStatic
        fun imageUrl(imageView: ImageView, url: String?) {
            Glide.with(imageView.context.applicationContext).load(url).into(imageView)
        }
    }

}
