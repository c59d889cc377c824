package app.functions;

import kotlin.Function;

/**
 * Marker interface; adds no members to those of Function.
 */
public interface ObjectTag extends Function {
}
