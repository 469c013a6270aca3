/*
 * Titled folder holding a mutable list of web sites, with three default WebSite entries,
 * observable for data binding.
 */
package com.zalrovex.Liner.model_dummy.folder_root

import android.databinding.BaseObservable

data class FolderRoot(
    var folderTitle: String = "startup",
    var webSites: MutableList<WebSite> = mutableListOf(WebSite(), WebSite(), WebSite())
)
    : BaseObservable() {}
