package app.repository

import paging.CatPagingSource

class AppRequestSupplier(
    private val repository: RepositoryMain,
    private val user: String,
    private val pass: Boolean
) : () -> CatPagingSource {
    /**
     * Builds a new CatPagingSource on every call; none is shared.
     */
    override operator fun invoke() = CatPagingSource(repository.client, user, pass)
}
