package util.range;

import kotlin.collections.IntIterator;

import java.util.NoSuchElementException;

/**
 * An iterator over a progression of int values, moving by {@code step} on each call.
 */
public final class IntRangeIterator extends IntIterator {
    /**
     * Creates a range iterator returning the values from `start` to `end` inclusively
     * with step `step`; the last value is the last one the step reaches that does not pass `end`.
     */
    public IntRangeIterator(int start, int end, int step) {
        this.step = step;
        this.finalElement = kotlin.internal.ProgressionUtilKt.getProgressionLastElement(start, end, step);
        this.hasNext = step > 0 ? start <= end : start >= end;
        this.next = hasNext ? start : end;
        
    }

    private final int step;
    private final int finalElement;
    private boolean hasNext;
    private int next;

    /**
     * Returns the current value and advances to the next one.
     * @throws NoSuchElementException if there are no more values
     */
    @Override
    public int nextInt() {
        int value = next;
        if (value == finalElement) {
            if (!hasNext) throw new NoSuchElementException();
            hasNext = false;
        } else {
            this.next = value + step;
        }
        return value;
        
    }

    /**
     * Returns `true` if the range contains more elements.
     */
    @Override
    public boolean hasNext() {
        return hasNext;
    }


}
