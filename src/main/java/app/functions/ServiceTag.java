package app.functions;

import kotlin.Function;

/**
 * Marker interface; declares no members beyond those of Function.
 */
public interface ServiceTag extends Function {
}
