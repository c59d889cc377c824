package uet.video.compressor.convertor.range;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import util.range.IntRangeIterator;

public class IntRangeIteratorTest {

    /** At most ten values, so a run past the end shows as a longer list. */
    private static List<Integer> values(int start, int end, int step) {
        IntRangeIterator it = new IntRangeIterator(start, end, step);
        List<Integer> seen = new ArrayList<>();
        while (it.hasNext() && seen.size() < 10) seen.add(it.nextInt());
        return seen;
    }

    @Test
    public void aStepThatSkipsTheEndStopsAtTheLastValueInRange() {
        assertEquals(Arrays.asList(0, 2, 4), values(0, 5, 2));
        assertEquals(Arrays.asList(5, 3, 1), values(5, 0, -2));
        assertEquals(Arrays.asList(1, 2, 3), values(1, 3, 1));
    }
}
