/*
 * Declares a single method that returns a raw Set of names.
 */
package app.serialization;

import java.util.Set;

public interface NamesProvider
{
	Set getNames();
}
