/*
 * Retrofit interface in which every call takes a full URL that replaces the base URL and returns
 * the response body as a String. sendToken and postWithHeaders send form-encoded fields, and
 * postData sends its body unchanged.
 */
package app.api

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Plain-text calls to the full URLs an item names: the token request and the exchange of the token
 * for the stream's address.
 */
interface ConfigApi {
    @FormUrlEncoded
    @POST
    suspend fun sendToken(@Url url: String, @Field("token") token: String): String

    @POST
    suspend fun postData(@Url url: String, @Body body: String): String

    @FormUrlEncoded
    @POST
    suspend fun postWithHeaders(
        @Url url: String,
        @FieldMap body: Map<String, String>,
        @HeaderMap header: Map<String, String>
    ): String
}
