package app.functions;

import core.FunctionBase;

/**
 * One-argument function; argument and result are untyped, so callers must cast.
 */
public interface UnaryFunction extends FunctionBase {
   Object invoke(Object argument);
}
