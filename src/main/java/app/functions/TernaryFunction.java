/*
 * A three-argument function type over Object that extends Kotlin's Function marker.
 */
package app.functions;

import kotlin.Function;

public interface TernaryFunction extends Function {
   Object invoke(Object first, Object second, Object third);
}
