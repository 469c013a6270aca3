package com.zalrovex.Liner.realmdb

import com.zalrovex.Liner.model.log_in_status.LogInStatusResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RealmHelperTest {
    private val realmHelper = RealmHelper()

    private fun words(list: List<com.zalrovex.Liner.model.search_query.SearchQuery>) = list.map { it.searchQuery }

    @Test
    fun searchHistoryIsKeptPerUserNewestFirstAndFilteredByWord() {
        realmHelper.saveSearchQuery(9001, "kotlin")
        Thread.sleep(2)
        realmHelper.saveSearchQuery(9001, "android")
        Thread.sleep(2)
        realmHelper.saveSearchQuery(9002, "kotlin")
        Thread.sleep(2)
        realmHelper.saveSearchQuery(9001, "kotlin")

        assertEquals(listOf("kotlin", "android"), words(realmHelper.getAllSearchQuery(9001)))
        assertEquals(listOf("kotlin"), words(realmHelper.getAllSearchQuery(9002)))
        assertEquals(listOf("android"), words(realmHelper.getSearchQueryHistoryListByWord(9001, "dro")))
    }

    @Test
    fun loginStatusIsCachedAndUpdatedById() {
        assertNull(realmHelper.getLoginStatus(9101))
        val status = LogInStatusResponse().apply { id = 9101; email = "a@example.com"; name = "A"; premium = 0 }
        realmHelper.saveOrUpdateLogInStatus(status)
        realmHelper.saveOrUpdateLogInStatus(status.apply { premium = 1; name = "B" })

        val cached = realmHelper.getLoginStatus(9101)!!
        assertEquals("B", cached.name)
        assertEquals(1, cached.premium)
        assertEquals("a@example.com", cached.email)
    }
}
