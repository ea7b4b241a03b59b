/*
 * Runs home, app and search requests, each through a fresh one-shot continuation over the shared
 * client.
 */
package app.repository

import android.content.Context
import app.api.MainApi

class RepositoryMain(
    val context: Context,
    val client: MainApi
) {
    suspend fun getHome() = GetHomeContinuation(this)()

    suspend fun getApp() = GetAppContinuation(this)()

    suspend fun search(key: String) = SearchContinuation(this, key)()
}
