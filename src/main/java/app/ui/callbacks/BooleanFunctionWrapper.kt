package app.ui.callbacks

import kotlin.jvm.internal.FunctionAdapter

class BooleanFunctionWrapper(val function: () -> Any?) : f1.b_2.a_2, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        // Equality and hash both follow the wrapped function, so two wrappers of one lambda
        // compare equal.
        return other is f1.b_2.a_2 && other is FunctionAdapter && function == other.getFunctionDelegate();
    }

    override fun hashCode(): Int {
        return function.hashCode();
    }

    override fun getFunctionDelegate(): Function<*> {
        return function;
    }

    override fun b(): Boolean {
        return function() as Boolean;
    }
}
