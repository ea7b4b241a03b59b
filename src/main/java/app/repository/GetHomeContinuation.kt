/*
 * Wraps a single getHome call on the repository's client.
 */
package app.repository

class GetHomeContinuation(
    private val repository: RepositoryMain,
) {
    suspend operator fun invoke() = repository.client.getHome()
}
