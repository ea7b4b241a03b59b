/*
 * Wraps a single getApp call on the repository's client.
 */
package app.repository

class GetAppContinuation(
    private val repository: RepositoryMain,
) {
    suspend operator fun invoke() = repository.client.getApp()
}
