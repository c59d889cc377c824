package app.functions;

import core.FunctionBase;

/**
 * Zero-argument function; invoke takes nothing and returns an untyped result.
 */
public interface Supplier extends FunctionBase {
   Object invoke();
}
