/*
 * A one-argument function type over Object that extends Kotlin's Function marker.
 */
package app.functions;

import kotlin.Function;

public interface UnaryFunction extends Function {
   Object invoke(Object argument);
}
