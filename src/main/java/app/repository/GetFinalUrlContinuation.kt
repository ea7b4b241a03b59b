/*
 * Logs url, then sends token to it through the string client and returns the reply string.
 */
package app.repository

import android.util.Log

class GetFinalUrlContinuation(
    private val url: String,
    private val player: RepositoryPlayer,
    private val token: String,
) {
    suspend operator fun invoke(): String {
        Log.d("sheda", "getFinalUrl: $url")
        return player.stringClient.sendToken(url, token)
    }
}
