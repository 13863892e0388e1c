/*
 * Checks how BookingRequest builds its booking span from the event times and the start and end
 * guards, which inputs its constructors refuse, and how conflicts compares two spans.
 */
package com.solvolia.cab.crs.domain.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BookingRequestTest {

    @Test
    public void constructorsSpanTheEventWidenedByItsGuards() {
        BookingRequest plain = new BookingRequest(1, 1000L, 2000L);
        assertEquals(1000L, plain.getBookingStartTime());
        assertEquals(2000L, plain.getBookingEndTime());

        // Event 1000 to 2000 with a 60 start guard and a 120 end guard gives 940 to 2120, while
        // the duration stays the unguarded 1000.
        BookingRequest guarded = new BookingRequest(2, 1000L, 60, 2000L, 120);
        assertEquals(940L, guarded.getBookingStartTime());
        assertEquals(2120L, guarded.getBookingEndTime());
        assertEquals(1000L, guarded.getDuration());

        // This overload takes a duration instead of an end: 1000 plus 1000 gives the event end
        // 2000, and the guards then widen it as above.
        BookingRequest timed = new BookingRequest(3, 1000L, 1000L, 60, 120);
        assertEquals(940L, timed.getBookingStartTime());
        assertEquals(2120L, timed.getBookingEndTime());
        assertEquals(2000L, timed.getEventEndTime());
    }

    @Test
    public void constructorsRefuseAnEndNotAfterTheStartAndNegativeGuards() {
        assertThrows(IllegalArgumentException.class, () -> new BookingRequest(1, 1000L, 0, 1000L, 0));
        assertThrows(IllegalArgumentException.class, () -> new BookingRequest(1, 2000L, 0, 1000L, 0));
        assertThrows(IllegalArgumentException.class, () -> new BookingRequest(1, 1000L, -1, 2000L, 0));
        assertThrows(IllegalArgumentException.class, () -> new BookingRequest(1, 1000L, 0, 2000L, -1));
        // Uses the duration overload with a zero duration.
        assertThrows(IllegalArgumentException.class, () -> new BookingRequest(1, 1000L, 0L, 0, 0));
    }

    @Test
    public void overlappingBookingsConflictBothWays() {
        BookingRequest first = new BookingRequest(1, 1000L, 2000L);
        BookingRequest second = new BookingRequest(2, 1500L, 2500L);
        assertTrue(first.conflicts(second));
        assertTrue(second.conflicts(first));
        assertFalse(first.conflicts(new BookingRequest(3, 3000L, 4000L)));
    }

    @Test
    public void guardsWidenTheOverlapAndEndsAreExclusive() {
        BookingRequest first = new BookingRequest(1, 1000L, 2000L);
        // 1000 to 2000 and 2000 to 3000 only touch, so neither conflicts. A start guard of 1 moves
        // booking 3 to 1999 and an end guard of 1 moves booking 4's end to 1001, both inside 1000
        // to 2000, while booking 5 ends at exactly 1000.
        BookingRequest touching = new BookingRequest(2, 2000L, 3000L);
        assertFalse(first.conflicts(touching));
        assertFalse(touching.conflicts(first));

        assertTrue(first.conflicts(new BookingRequest(3, 2000L, 1, 3000L, 0)));
        assertTrue(new BookingRequest(4, 0L, 0, 1000L, 1).conflicts(first));
        assertFalse(new BookingRequest(5, 0L, 0, 999L, 1).conflicts(first));
    }
}
