/*
 * Highlight with text, comments and a color that flows through a bindable property. Setting color
 * writes the backing _color constructor field and then notifies binding observers.
 */
package com.zalrovex.Liner.model_dummy.folder_root

import android.databinding.BaseObservable
import android.databinding.Bindable

data class Highlight(
    var _color: String = "yellow",
    var highlightedText: String? = "In fact, going in the opposite direction is likely to make you happier, healthier, " +
            "wealthier and shit-tonne wiser. ",
    var comments: MutableList<String?> = mutableListOf("    Small means lower overheads, lower cash burn rate\u200a\u2014\u200aand the " +
            "chance to keep all profits within your own company and your own pocket. " +
            "Small means lower overheads, lower cash burn your own pocket.")
    ) : BaseObservable() {
    @get:Bindable
    var color : String
    get() = _color
    set(value) {
        // The value is stored before notifying, so observers reading color see the new value.
        _color = value
        // data-binding id of the color property
        notifyPropertyChanged(2)
    }
}
