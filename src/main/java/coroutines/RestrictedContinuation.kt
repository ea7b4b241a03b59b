/*
 * Continuation for restricted suspension: its context is always empty, and construction fails
 * unless the completion is null or also has an empty context.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

abstract class RestrictedContinuation(completion: Continuation<Any?>?) : BaseContinuation(completion) {
    init {
        require(completion == null || completion.context == EmptyCoroutineContext) {
            "Coroutines with restricted suspension must have EmptyCoroutineContext"
        }
    }

    override val context: CoroutineContext
        get() = EmptyCoroutineContext
}
