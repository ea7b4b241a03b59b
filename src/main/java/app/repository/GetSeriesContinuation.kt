package app.repository

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class GetSeriesContinuation {
    // The collector is passed in by the flow but not used here
    suspend operator fun invoke(collector: FlowCollector<*>) {
        // Only suspends for 300 ms; nothing is emitted or fetched.
        delay(300)
    }
}
