package com.zalrovex.Liner.model.search_query

import io.realm.RealmObject
import java.util.Date

/**
 * Open so Realm can subclass it; one row per query text per user.
 */
public open class SearchQuery(var searchQuery :String? = null,  var date : Date? = null, var userId: Int? = null) : RealmObject()
