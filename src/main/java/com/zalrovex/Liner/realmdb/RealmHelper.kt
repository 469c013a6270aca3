/*
 * Stores search history, desktop-version email markers and login status in a local Realm file.
 * Each method opens its own Realm instance through getConfig. Write methods query first, then
 * create or update inside executeTransaction, and close the instance afterwards. Query methods
 * return live results from an instance they leave open, so those results can still be read after
 * the method returns.
 */
package com.zalrovex.Liner.realmdb

import com.zalrovex.Liner.model.desktop_version_email_status.DesktopVersionEmailStatus
import com.zalrovex.Liner.model.log_in_status.LogInStatusResponse
import com.zalrovex.Liner.model.search_query.SearchQuery
import com.zalrovex.Liner.model_realm.Migration
import com.zalrovex.Liner.model_realm.login_status.RealmLoginStatus
import com.zalrovex.Liner.util.extension.logs

import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmResults
import io.realm.Sort

import java.util.Date

class RealmHelper {

    private fun getRealm(): Realm {
            return Realm.getInstance(getConfig())
    }

    private val migration = Migration()

    /**
     * Every instance opens the same file, "liner.realm", at schema version 0.
     */
    private fun getConfig(): RealmConfiguration {
        return RealmConfiguration.Builder()
            .name("liner.realm")
            .schemaVersion(0)
            .migration(migration)
            .deleteRealmIfMigrationNeeded()
            .build()
    }

    /**
     * Keeps one SearchQuery per word per user. Repeating a search only refreshes its date, so the
     * history lists each word once per user, ordered by last use.
     */
    fun saveSearchQuery(userId: Int, searchQuery: String) {
        // 同じ検索ワードあるかどうかを確認する
        val realm = getRealm()
        // This lookup runs outside the transaction. The block below only reads its result to
        // choose between inserting and updating.
        val searchQueryResult = realm.where(SearchQuery::class.java)
                                          .equalTo("searchQuery", searchQuery)
                                          .equalTo("userId", userId)
                                          .findFirst()
        // executeTransaction runs the block synchronously and commits it, so the close below
        // happens after the write is stored.
        realm.executeTransaction {
            logs("とらんざくしょん", "ここ")
            if (searchQueryResult == null) {
                logs("まだ検索したことない", "ここ")
                realm.createObject(SearchQuery::class.java).apply {
                    this.searchQuery = searchQuery
                    date = Date()
                    this.userId = userId
                }
            } else {
                logs("もうある", "ここ")
                // すでに検索したことがある場合はその語の最終検索日時をアップデート
                searchQueryResult.date = Date()

            }
        }
        realm.close()
    }


    /**
     * Returns every query for the user, newest date first. A word searched again moves to the top,
     * because saveSearchQuery refreshes its date.
     */
    fun getAllSearchQuery(userId: Int): RealmResults<SearchQuery> {
        return getRealm().where(SearchQuery::class.java)
                         .equalTo("userId", userId)
                         .findAll()
                         .sort("date", Sort.DESCENDING)
    }

    /**
     * contains is a substring match and is case-sensitive by default. For example, text "cat"
     * matches a stored "concatenate" but not "Cat".
     */
    fun getSearchQueryHistoryListByWord(userId: Int, text: String): RealmResults<SearchQuery> {
        return getRealm().where(SearchQuery::class.java)
                            .equalTo("userId", userId)
                            .contains("searchQuery", text)
                            .findAll()
                            .sort("date", Sort.DESCENDING)
    }

    fun updateDesktopVersionEmailStatus(email: String) {
        val realm = getRealm()
        // createObject with a value sets the class's primary key to email. The row is inserted
        // only when it is missing, so repeated calls leave a single row.
        val emailStatus = realm.where(DesktopVersionEmailStatus::class.java).equalTo("email", email).findFirst()
        if (emailStatus == null) {
            realm.executeTransaction {
                realm.createObject(DesktopVersionEmailStatus::class.java, email)
            }
        }
        realm.close()
    }

    fun checkIfAlreadySentDesktopVersionEmail(email: String): Boolean {
        val realm = getRealm()
        val emailStatus = realm.where(DesktopVersionEmailStatus::class.java).equalTo("email", email).findFirst()
        // The instance is closed before returning, but only the null check is used afterwards, and
        // that does not touch the closed object.
        realm.close()
        return emailStatus != null
    }

    fun saveOrUpdateLogInStatus(logInStatus: LogInStatusResponse) {
        val realm = getRealm()
        val loginStatusResult = realm.where(RealmLoginStatus::class.java)
            .equalTo("id", logInStatus.id)
            .findFirst()
        // A new row gets logInStatus.id as its primary key. An existing row keeps its id and has
        // the same six fields overwritten.
        realm.executeTransaction {
            if (loginStatusResult == null) {
                realm.createObject(RealmLoginStatus::class.java, logInStatus.id).apply {
                    email = logInStatus.email
                    name = logInStatus.name
                    isModeon = logInStatus.isModeon
                    premium = logInStatus.premium
                    photoUrl = logInStatus.photoUrl
                    occupation = logInStatus.occupation
                }
            } else {
                loginStatusResult.apply {
                    email = logInStatus.email
                    name = logInStatus.name
                    isModeon = logInStatus.isModeon
                    premium = logInStatus.premium
                    photoUrl = logInStatus.photoUrl
                    occupation = logInStatus.occupation
                }
            }
        }
        realm.close()
    }

    /**
     * Returns null when no row has this id, for example before saveOrUpdateLogInStatus has run for
     * that user.
     */
    fun getLoginStatus(userId: Int): RealmLoginStatus? {
        return getRealm().where(RealmLoginStatus::class.java)
            .equalTo("id", userId)
            .findFirst()
    }



}
