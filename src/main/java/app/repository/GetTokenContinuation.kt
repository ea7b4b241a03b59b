package app.repository

import android.util.Base64
import app.ads.decodeBase64
import app.ads.parseJsonMap
import com.midatra.tv.models.Json

class GetTokenContinuation(
    private val type: Int,
    private val player: RepositoryPlayer,
    private val t1: String,
    private val t2: String,
    private val t3: String,

    ) {
    suspend operator fun invoke(): String {
        // Only type 1 posts Base64 of Gson-serialised Json(); every other type sends t2 and t3
        // decoded into maps.
        return if (type == 1) player.stringClient.postData(
            t1, Base64.encodeToString(
                player.gson.toJson(Json()).toByteArray(), Base64.DEFAULT
            )
        ) else player.stringClient.postWithHeaders(
            t1, parseJsonMap(t2.decodeBase64()), parseJsonMap(t3.decodeBase64())
        )
    }
}
