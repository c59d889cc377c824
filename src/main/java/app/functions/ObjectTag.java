package app.functions;

import core.FunctionBase;

/**
 * Marker interface; adds no members to those of FunctionBase.
 */
public interface ObjectTag extends FunctionBase {
}
