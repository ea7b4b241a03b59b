/*
 * Adapts a Kotlin lambda to the splash screen's keep-on-screen condition. The splash stays visible
 * for as long as the lambda returns true.
 */
package app.ui.callbacks

import androidx.core.splashscreen.SplashScreen
import kotlin.jvm.internal.FunctionAdapter

class BooleanFunctionWrapper(val function: () -> Boolean) : SplashScreen.KeepOnScreenCondition, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        // Two wrappers are equal when they hold the same function, compared through the function
        // delegate. hashCode uses that same function, so equal wrappers hash alike.
        return other is SplashScreen.KeepOnScreenCondition && other is FunctionAdapter && function == other.getFunctionDelegate();
    }

    override fun hashCode(): Int {
        return function.hashCode();
    }

    override fun getFunctionDelegate(): Function<*> {
        return function;
    }

    override fun shouldKeepOnScreen(): Boolean {
        return function();
    }
}
