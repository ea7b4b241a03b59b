package app.repository

import android.util.Base64
import app.ads.decodeBase64
import app.ads.parseJsonMap
import com.midatra.tv.models.Json

class GetTokenContinuation(
    private val type: Int,
    private val player: RepositoryPlayer,
    private val url: String,
    private val body: String,
    private val header: String
) {
    suspend operator fun invoke(): String {
        // Only type 1 posts Base64 of Gson-serialised Json(); every other type sends body and header
        // decoded into maps.
        return if (type == 1) player.stringClient.postData(
            url, Base64.encodeToString(
                player.gson.toJson(Json()).toByteArray(), Base64.DEFAULT
            )
        ) else player.stringClient.postWithHeaders(
            url, parseJsonMap(body.decodeBase64()), parseJsonMap(header.decodeBase64())
        )
    }
}
