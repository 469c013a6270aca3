/*
 * One Robolectric test checks that RealmHelper returns nothing for an unknown id, and that saving
 * a login status twice under the same id leaves one readable entry holding the latest values.
 */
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

    @Test
    fun loginStatusIsCachedAndUpdatedById() {
        assertNull(realmHelper.getLoginStatus(9101))
        val status = LogInStatusResponse().apply { id = 9101; email = "a@example.com"; name = "A"; premium = 0 }
        realmHelper.saveOrUpdateLogInStatus(status)
        // The same object is changed and saved again; the cached copy must show the new name and
        // premium while keeping the unchanged email.
        realmHelper.saveOrUpdateLogInStatus(status.apply { premium = 1; name = "B" })

        val cached = realmHelper.getLoginStatus(9101)!!
        assertEquals("B", cached.name)
        assertEquals(1, cached.premium)
        assertEquals("a@example.com", cached.email)
    }
}
