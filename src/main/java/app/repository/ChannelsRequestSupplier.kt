package app.repository

import paging.SeriesPagingSource

class ChannelsRequestSupplier(
    private val repository: RepositoryMain,
    private val seriesId: Int
) : () -> SeriesPagingSource {
    /**
     * Each call builds a new SeriesPagingSource with the same seriesId.
     */
    override operator fun invoke() = SeriesPagingSource(repository.client, seriesId)
}
