package app.repository

import android.content.Context
import app.api.ConfigApi
import app.api.PlayerApi
import com.google.gson.Gson

/**
 * stringClient serves token and final-URL calls; client returns player data.
 */
class RepositoryPlayer(
    val context: Context,
    val client: PlayerApi,
    val stringClient: ConfigApi,
    val gson: Gson
)
