package app.repository

import android.content.Context
import app.api.MainApi

/**
 * Shared by the continuation and supplier classes for context and client.
 */
class RepositoryMain(
    val context: Context,
    val client: MainApi
)
