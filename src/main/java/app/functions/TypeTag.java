package app.functions;

import core.FunctionBase;

/**
 * Marker interface with no members beyond those of FunctionBase.
 */
public interface TypeTag extends FunctionBase {
}
