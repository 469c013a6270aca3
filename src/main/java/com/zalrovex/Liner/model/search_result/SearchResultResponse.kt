/*
 * Holds a search response as parallel lists, one per field, which Gson fills from JSON, and turns
 * them into one object per result. Both builder methods loop over the indices of pageIds and read
 * position i from every other list. So pageIds sets how many results there are, and each other
 * list must be null or at least as long as pageIds, or get(i) throws. Neither method stores its
 * output, so each call rebuilds its list from the current fields.
 */
package com.zalrovex.Liner.model.search_result

import com.zalrovex.Liner.model.folder_detail.Annotation
import com.zalrovex.Liner.model.folder_detail.HighlightItem
import com.zalrovex.Liner.model.folder_detail.Statistics
import com.zalrovex.Liner.util.Util
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SearchResultResponse {
    @SerializedName("status")
    @Expose
    var status: String? = null

    /**
     * The count the server reports; getResultCount ignores it and counts pageIds instead.
     */
    @SerializedName("totalCount")
    @Expose
    var totalCount: Int? = null

    @SerializedName("offset")
    @Expose
    var offset: Int? = null

    @SerializedName("host")
    @Expose
    var host: List<String>? = null

    @SerializedName("userName")
    @Expose
    var userName: List<String>? = null

    @SerializedName("userPhoto")
    @Expose
    var userPhoto: List<String>? = null

    /**
     * Drives both loops: its size is the number of results built.
     */
    @SerializedName("pageIds")
    @Expose
    var pageIds: List<Int>? = null

    @SerializedName("highlightTexts")
    @Expose
    var highlightTexts: List<String>? = null

    @SerializedName("highlightRegTime")
    @Expose
    var highlightRegTime: List<String>? = null

    @SerializedName("titles")
    @Expose
    var titles: List<String>? = null

    @SerializedName("shareUrls")
    @Expose
    var shareUrls: List<String>? = null

    @SerializedName("shareIds")
    @Expose
    var shareIds: List<String>? = null

    @SerializedName("statuses")
    @Expose
    var statuses: List<Int>? = null

    @SerializedName("PageUrls")
    @Expose
    var pageUrls: List<String>? = null

    @SerializedName("isCrawled")
    @Expose
    var isCrawled: List<Int>? = null

    @SerializedName("isLiked")
    @Expose
    var isLiked: List<Int>? = null

    @SerializedName("likeCount")
    @Expose
    var likeCount: List<Int>? = null

    @SerializedName("isMine")
    @Expose
    var isMine: List<Int>? = null

    @SerializedName("imageUrls")
    @Expose
    var imageUrls: List<String>? = null

    /**
     * Uses Statistic from this package; getItemLikeForHomeContentAdapter copies its three counts
     * into a folder_detail Statistics.
     */
    @SerializedName("statistics")
    @Expose
    var statistics: List<Statistic>? = null

    @SerializedName("original")
    @Expose
    var original: List<Int>? = null

    @SerializedName("isPublic")
    @Expose
    var isPublic: List<Int>? = null

    @SerializedName("favorite")
    @Expose
    var favorite: List<Int>? = null

    @SerializedName("found")
    @Expose
    var found: List<String>? = null

    /**
     * Returns 0 for a null or empty pageIds. For example, pageIds [5, 9] gives 2, even if
     * totalCount is 40.
     */
    fun getResultCount(): Int {
        return if (pageIds != null && pageIds!!.isNotEmpty()) {
            pageIds!!.size
        } else {
            0
        }
    }

    fun getSearchResultList(): List<SearchResultItem> {
        val list = ArrayList<SearchResultItem>()
        // A null or empty pageIds returns an empty list, whatever the other lists hold.
        if (pageIds != null && pageIds!!.isNotEmpty()) {
            for (i in pageIds!!.indices) {
                // Kept in a val so the same string is both stored on the item and decoded into its
                // style data in the last argument.
                val highlightText = highlightTexts?.get(i)
                // The arguments follow SearchResultItem's constructor order. A null list passes
                // null for that field, and the decoded style list is null whenever the highlight
                // text is null.
                list.add(
                        SearchResultItem(
                                pageIds?.get(i),
                                isMine?.get(i),
                                titles?.get(i),
                                shareUrls?.get(i),
                                shareIds?.get(i),
                                statuses?.get(i),
                                pageUrls?.get(i),
                                host?.get(i),
                                imageUrls?.get(i),
                                highlightText,
                                highlightRegTime?.get(i),
                                userName?.get(i),
                                userPhoto?.get(i),
                                isCrawled?.get(i),
                                isLiked?.get(i),
                                likeCount?.get(i),
                                isPublic?.get(i),
                                statistics?.get(i),
                                original?.get(i),
                                favorite?.get(i),
                                found?.get(i),
                                if (highlightText == null) null else Util.getDecodedStyleData(highlightText).toList()
                        )
                )
            }
        }
        return list
    }

    fun getItemLikeForHomeContentAdapter(): List<HighlightItem> {
        val list = ArrayList<HighlightItem>()
        if (pageIds != null && pageIds!!.isNotEmpty()) {
            for (i in pageIds!!.indices) {
                val item = HighlightItem()
                item.id = pageIds?.get(i)
                item.shareId = shareIds?.get(i)
                item.highlights = highlightTexts?.get(i)
                // The empty list is attached before it is filled, so an item with no highlight
                // text still gets an empty annotation list.
                val highlighterList = ArrayList<Annotation>()
                item.annotation = highlighterList
                val highlighterData = item.highlights?.let { Util.getDecodedStyleData(it) }?.toList()
                if (highlighterData != null) {
                    for (highlightData in highlighterData) {
                        // Each decoded style entry becomes one Annotation with both flags false,
                        // its id, its background colour (null without style options), its core and
                        // a null last field.
                        highlighterList.add(
                                Annotation(false, false, highlightData.id,
                                        highlightData.styleOptions?.backgroundColor, highlightData.core, null)
                        )
                    }
                }
                item.url = pageUrls?.get(i)
                item.imageUrl = imageUrls?.get(i)
                item.title = titles?.get(i)
                // The registration time is read but not passed on to the item
                highlightRegTime?.get(i)
                // Gets the same raw highlight string as highlights.
                item.contentChild = highlightTexts?.get(i)
                // A Statistics is always created; when statistics is null or has a null entry, all
                // three counts are null.
                item.statistics = Statistics(statistics?.get(i)?.totalStyledItemCount,
                        statistics?.get(i)?.removedStyledItemCount, statistics?.get(i)?.commentCount)
                item.original = original?.get(i)
                item.isPublic = isPublic?.get(i)
                // The favorite flag is read but not passed on to the item
                favorite?.get(i)
                list.add(item)
            }
        }
        return list
    }
}
