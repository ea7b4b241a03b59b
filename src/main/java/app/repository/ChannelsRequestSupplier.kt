package app.repository

import paging.SeriesPagingSource

class ChannelsRequestSupplier(
    private val repository: RepositoryMain,
    private val num: Int
) : () -> SeriesPagingSource {
    /**
     * Each call builds a new SeriesPagingSource with the same num.
     */
    override operator fun invoke() = SeriesPagingSource(repository.client, num)
}
