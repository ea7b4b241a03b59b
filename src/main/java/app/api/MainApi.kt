/*
 * Retrofit interface for the catalogue endpoints, each a suspend GET relative to the base URL.
 * Search and channel categories return plain lists, while movies, series and episodes are paged
 * with a page query parameter and return wrapper models.
 */
package app.api

import com.midatra.tv.models.AppData
import com.midatra.tv.models.CatData
import com.midatra.tv.models.Channel
import com.midatra.tv.models.Home
import com.midatra.tv.models.SeriesData
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Catalogue calls, relative to the base URL; Gson turns each body into the model.
 */
interface MainApi {
    @GET("app")
    suspend fun getApp(): AppData

    @GET("home")
    suspend fun getHome(): Home

    @GET("search")
    suspend fun search(@Query("q") key: String): List<Channel>

    @GET("channels")
    suspend fun getChannelCategory(@Query("cat") cat: String): List<Channel>

    @GET("movies")
    suspend fun getMovieCategory(@Query("cat") cat: String, @Query("page") page: Int): CatData

    @GET("series")
    suspend fun getSeriesCategory(@Query("cat") cat: String, @Query("page") page: Int): CatData

    /**
     * id selects the series, and page selects which page of its episodes is returned.
     */
    @GET("episodes")
    suspend fun getEpisodes(@Query("id") id: Int, @Query("page") page: Int): SeriesData
}
