/*
 * Declares an abstract subtype of Ordering that adds no members of its own.
 */
package app.order;

public abstract class OrderBase extends Ordering {
}
