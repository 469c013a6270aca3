/*
 * Turns one JSON element into a HighlightItem by passing it to a newly built default Gson.
 */
package com.zalrovex.Liner.model.version2_search_result

import com.zalrovex.Liner.model.folder_detail.HighlightItem
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class OptionsDeserilizer: JsonDeserializer<HighlightItem> {
    /**
     * The new Gson has none of the caller's adapters, so registering this class for HighlightItem
     * does not recurse, and a JSON null returns null.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): HighlightItem? {
        return Gson().fromJson(json, HighlightItem::class.java)
    }
}
