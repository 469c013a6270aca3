/*
 * Web page record with title, source, thumbnail URL and highlights, observable for data binding.
 */
package com.zalrovex.Liner.model_dummy.folder_root

import android.databinding.BaseObservable

data class WebSite(
    var title: String = "5 Reasons why you should build a small business\u200a",
    var source: String = "www.medium.com",
    var thumbnailUrl: String = "https://static1.squarespace.com/static/544fba81e4b0f887cd989fe2/545a7bd4e4b018968b99b144/545a7bd4e4b018968b99b145/1415216085693/smallpoint1.jpg?format=1500w",
    var highlights: MutableList<Highlight?> = mutableListOf(Highlight(), Highlight(), Highlight())
) : BaseObservable()
