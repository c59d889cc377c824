package app.functions;

import core.FunctionBase;

/**
 * Two-argument function; both arguments and the result are untyped Objects.
 */
public interface BinaryFunction extends FunctionBase {
   Object invoke(Object first, Object second);
}
