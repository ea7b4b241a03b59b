/*
 * Wraps a single search call for key on the repository's client.
 */
package app.repository

class SearchContinuation(
    private val repository: RepositoryMain,
    private val key: String
) {
    suspend operator fun invoke() = repository.client.search(key)
}
