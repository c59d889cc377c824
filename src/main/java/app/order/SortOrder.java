/*
 * Defines two sort directions and keeps their entries in a Kotlin EnumEntries list.
 */
package app.order;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SortOrder {
    TOP_DOWN, BOTTOM_UP;

    private static final EnumEntries lookup = EnumEntriesKt.enumEntries(SortOrder.values());
}
