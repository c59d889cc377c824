package app.functions;

import core.FunctionBase;

/**
 * Three-argument function; all arguments and the result are untyped Objects.
 */
public interface TernaryFunction extends FunctionBase {
   Object invoke(Object first, Object second, Object third);
}
