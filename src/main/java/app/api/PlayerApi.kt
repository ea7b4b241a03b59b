/*
 * Retrofit interface with three suspend GETs, each fetching a PlayerChannel for a channel, movie
 * or episode slug.
 */
package app.api

import com.midatra.tv.models.PlayerChannel
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Player data of one item by its slug.
 */
interface PlayerApi {
    @GET("channel")
    suspend fun getChannel(@Query("slug") slug: String): PlayerChannel

    @GET("movie")
    suspend fun getMovie(@Query("slug") slug: String): PlayerChannel

    @GET("episode")
    suspend fun getEpisode(@Query("slug") slug: String): PlayerChannel
}
