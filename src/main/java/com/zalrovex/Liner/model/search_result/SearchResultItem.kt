/*
 * Holds one search result as a data class with twenty-two nullable properties, each defaulting to
 * null, so Kotlin also generates a no-argument constructor, and equals, hashCode, copy and
 * toString cover every property.
 */
package com.zalrovex.Liner.model.search_result

import com.zalrovex.Liner.model.decoded_style_data.DecodedStyleDatum
import java.io.Serializable

/**
 * Java serialization also writes statistics and styleDatum, so writing an instance throws
 * NotSerializableException unless the Statistic value, the list and each DecodedStyleDatum are
 * serializable too; null fields are simply written as null.
 */
data class SearchResultItem(var pageIds: Int? = null,
                            var isMine: Int? = null,
                            var titles: String? = null,
                            var shareUrls: String? = null,
                            var shareIds: String? = null,
                            var statuses: Int? = null,
                            var pageUrls: String? = null,
                            var host: String? = null,
                            var imageUrls: String? = null,
                            var highlightTexts: String? = null,
                            var highlightRegTime: String? = null,
                            var userName: String? = null,
                            var userPhoto: String? = null,
                            var isCrawled: Int? = null,
                            var isLiked: Int? = null,
                            var likeCount: Int? = null,
                            var isPublic: Int? = null,
                            var statistics: Statistic? = null,
                            var original: Int? = null,
                            var favorite: Int? = null,
                            var found: String? = null,
                            var styleDatum: List<DecodedStyleDatum>? = null
): Serializable
