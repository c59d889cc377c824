/*
 * A zero-argument function type returning Object that extends Kotlin's Function marker.
 */
package app.functions;

import kotlin.Function;

public interface Supplier extends Function {
   Object invoke();
}
