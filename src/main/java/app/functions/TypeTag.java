package app.functions;

import kotlin.Function;

/**
 * Marker interface with no members beyond those of Function.
 */
public interface TypeTag extends Function {
}
