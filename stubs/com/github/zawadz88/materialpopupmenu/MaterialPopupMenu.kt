// Stand-in for MaterialPopupMenu (com.github.zawadz88): the popupMenu { section { item { } } } builder, shown as a PopupMenu.
package com.github.zawadz88.materialpopupmenu

import android.content.Context
import android.view.View
import android.widget.PopupMenu

fun popupMenu(init: MaterialPopupMenuBuilder.() -> Unit) = MaterialPopupMenu(MaterialPopupMenuBuilder().apply(init).sections)

class MaterialPopupMenuBuilder {
    val sections = ArrayList<SectionHolder>()

    fun section(init: SectionHolder.() -> Unit) { sections.add(SectionHolder().apply(init)) }

    class SectionHolder {
        val items = ArrayList<ItemHolder>()

        fun item(init: ItemHolder.() -> Unit) { items.add(ItemHolder().apply(init)) }
    }

    class ItemHolder {
        var label: String? = null
        var callback: () -> Unit = {}
    }
}

class MaterialPopupMenu(private val sections: List<MaterialPopupMenuBuilder.SectionHolder>) {
    /**
     * Unlike the library, which draws its own styled popup, this stub shows each section as a
     * group of a platform PopupMenu, with dividers between groups and only the labels of the
     * items.
     */
    fun show(context: Context, anchor: View) {
        val popup = PopupMenu(context, anchor)
        popup.menu.setGroupDividerEnabled(true)
        sections.forEachIndexed { group, section ->
            section.items.forEach { item ->
                popup.menu.add(group, View.NO_ID, 0, item.label).setOnMenuItemClickListener { item.callback(); true }
            }
        }
        popup.show()
    }
}
