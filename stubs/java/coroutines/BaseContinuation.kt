// Stand-in for the Kotlin standard library's base of compiled suspend functions (its own is internal),
// which the copied continuations in coroutines/ extend.
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

abstract class BaseContinuation(val completion: Continuation<Any?>?) : Continuation<Any?> {

    abstract fun invokeSuspend(result: Result<Any?>): Any?

    open fun releaseIntercepted() {}

    /** Runs the next step; once it finishes, hands its outcome to the completion. */
    override fun resumeWith(result: Result<Any?>) {
        val outcome = runCatching { invokeSuspend(result) }
        if (outcome.getOrNull() === COROUTINE_SUSPENDED) return
        releaseIntercepted()
        // Calls the completion recursively; the standard library's loops up the chain instead.
        completion!!.resumeWith(outcome)
    }
}
