/*
 * Gives the player continuations the player API, the string config API and Gson; each method
 * builds a fresh continuation and invokes it at once.
 */
package app.repository

import android.content.Context
import app.api.ConfigApi
import app.api.PlayerApi
import com.google.gson.Gson

class RepositoryPlayer(
    val context: Context,
    val client: PlayerApi,
    val stringClient: ConfigApi,
    val gson: Gson
) {
    /**
     * type 1 fetches a movie, 2 an episode, and any other value a channel.
     */
    suspend fun getPlayerData(type: Int, slug: String) = GetPlayerDataContinuation(type, this, slug)()

    suspend fun getToken(type: Int, url: String, body: String, header: String) =
        GetTokenContinuation(type, this, url, body, header)()

    suspend fun getFinalUrl(url: String, token: String) = GetFinalUrlContinuation(url, this, token)()
}
