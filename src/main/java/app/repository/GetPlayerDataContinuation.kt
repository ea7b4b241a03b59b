/*
 * Loads one PlayerChannel for slug and picks the endpoint by type.
 */
package app.repository

import com.midatra.tv.models.PlayerChannel

class GetPlayerDataContinuation(
    private val type: Int,
    private val player: RepositoryPlayer,
    val slug: String
) {
    suspend operator fun invoke(): PlayerChannel {
        // 1 means movie and 2 means episode; every other value falls through to channel.
        return when (type) {
            1 -> {
                player.client.getMovie(slug)
            }

            2 -> {
                player.client.getEpisode(slug)
            }

            else -> {
                player.client.getChannel(slug)
            }
        }
    }
}
