/*
 * Sealed result: a value on success, an integer failure type, or invalid.
 */
package paging

sealed class LoadResult<out T> {

    data class Success<T>(val value: T) : LoadResult<T>()

    data class Failure(val type: Int) : LoadResult<Nothing>()

    object Invalid : LoadResult<Nothing>()
}
