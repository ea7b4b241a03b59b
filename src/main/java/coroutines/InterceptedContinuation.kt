/*
 * Continuation whose context comes from its completion. It lazily wraps itself with that context's
 * ContinuationInterceptor and caches the wrapper until releaseIntercepted hands it back.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

abstract class InterceptedContinuation(
    completion: Continuation<Any?>?,
    private val _context: CoroutineContext?
) : BaseContinuation(completion) {

    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    @Transient
    private var intercepted: Continuation<Any?>? = null

    override val context: CoroutineContext
        get() = _context!!

    /**
     * The first call asks the interceptor, or uses this when there is none; later calls return the
     * cached value.
     */
    fun intercepted(): Continuation<Any?> =
        intercepted
            ?: (context[ContinuationInterceptor]?.interceptContinuation(this) ?: this)
                .also { intercepted = it }

    override fun releaseIntercepted() {
        val intercepted = intercepted
        // Only a wrapper that differs from this came from the interceptor, so only that one is
        // released.
        if (intercepted != null && intercepted !== this) {
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        // Later intercepted() calls then return CompletedContinuation instead of intercepting
        // again.
        this.intercepted = CompletedContinuation
    }
}
