package app.functions;

import core.FunctionBase;

/**
 * Marker interface; declares no members beyond those of FunctionBase.
 */
public interface ServiceTag extends FunctionBase {
}
