package com.zalrovex.Liner.model.search_query

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

/**
 * Open so Realm can subclass it; the query text is the primary key.
 */
public open class SearchQuery(@PrimaryKey var searchQuery :String? = null,  var date : Date? = null, var userId: Int? = null) : RealmObject()
