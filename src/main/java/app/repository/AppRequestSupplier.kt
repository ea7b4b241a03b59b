/*
 * Factory that builds a fresh CatPagingSource for one category and series flag on each call.
 */
package app.repository

import paging.CatPagingSource

class AppRequestSupplier(
    private val repository: RepositoryMain,
    private val cat: String,
    private val isSeries: Boolean
) : () -> CatPagingSource {
    override operator fun invoke() = CatPagingSource(repository.client, cat, isSeries)
}
