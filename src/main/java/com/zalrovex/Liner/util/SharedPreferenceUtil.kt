/*
 * Stores the current user id, tutorial status and whether the account screen has been opened, all
 * in the activity's private USER_INFO preferences file. Each accessor reopens that file by name,
 * so every instance reads and writes the same values. Writes use apply, so readers in the process
 * see them at once while the save to disk happens later.
 */
package com.zalrovex.Liner.util

import android.app.Activity
import android.content.Context

class SharedPreferenceUtil(val activity: Activity) {
    val SP_USER_INFO = "USER_INFO"
    val CURRENT_USER_ID = "CURRENT_USER_ID"
    val TUTORIAL_STATUS = "TUTORIAL_STATUS"
    val HAS_OPENED_ACCOUNT_SCREEN_STATUS = "HAS_OPENED_ACCOUNT_SCREEN_STATUS"
    val PREMIUM = "PREMIUM"
    val FINISHED_TUTORIAL = "FINISHED_TUTORIAL"


    fun updateUserId(userId : Int){
        val spUserInfo = activity.getSharedPreferences(
            SP_USER_INFO, Context.MODE_PRIVATE
        )
        val editor = spUserInfo.edit()
        editor.putInt(CURRENT_USER_ID, userId)
        editor.apply()
    }

    fun getUserId(): Int {
        val spUserInfo = activity.getSharedPreferences(
            SP_USER_INFO, Context.MODE_PRIVATE
        )
        // Returns 0 when no user id has been stored yet.
        return spUserInfo.getInt(CURRENT_USER_ID, 0)
    }

    fun getTutorialStatus(): Boolean {
        val spUserInfo = activity.getSharedPreferences(
            SP_USER_INFO, Context.MODE_PRIVATE
        )
        // Defaults to false until updateTutorialStatus has written a value.
        return spUserInfo.getBoolean(TUTORIAL_STATUS, false)
    }

    fun updateTutorialStatus(status: Boolean){
        val spUserInfo = activity.getSharedPreferences(
            SP_USER_INFO, Context.MODE_PRIVATE
        )
        val editor = spUserInfo.edit()
        editor.putBoolean(TUTORIAL_STATUS, status)
        editor.apply()
    }

    /**
     * Computed on every access rather than cached, so it reflects the latest write and is false
     * before any write.
     */
    val openAccountScreenStatus: Boolean get() {
        val spUserInfo = activity.getSharedPreferences(
            SP_USER_INFO, Context.MODE_PRIVATE
        )
        return spUserInfo.getBoolean(HAS_OPENED_ACCOUNT_SCREEN_STATUS, false)
    }

    fun updateOpenAccountScreenStatuss(status: Boolean){
        val spUserInfo = activity.getSharedPreferences(
            SP_USER_INFO, Context.MODE_PRIVATE
        )
        val editor = spUserInfo.edit()
        editor.putBoolean(HAS_OPENED_ACCOUNT_SCREEN_STATUS, status)
        editor.apply()
    }
}
