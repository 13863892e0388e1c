/*
 * Sorts bookings with BookingStartTimeComparator and checks that the order follows the
 * guard-widened booking start rather than the event start.
 */
package com.solvolia.cab.crs;

import static org.junit.Assert.assertEquals;

import com.solvolia.cab.crs.domain.data.BookingRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class BookingStartTimeComparatorTest {

    @Test
    public void ordersByBookingStartEvenWhenStartsAreFarApart() {
        BookingRequest late = new BookingRequest(1, 3000000000L, 3000000100L);
        BookingRequest guarded = new BookingRequest(2, 1000L, 500, 2000L, 0);
        BookingRequest early = new BookingRequest(3, 700L, 800L);
        BookingRequest sameStart = new BookingRequest(4, 500L, 900L);
        List<BookingRequest> list = new ArrayList<BookingRequest>(Arrays.asList(late, guarded, early, sameStart));

        // Booking starts become 3000000000, 500 (1000 less the 500 start guard), 700 and 500, and
        // the two 500s are expected in input order, guarded before sameStart.
        Collections.sort(list, new BookingStartTimeComparator());

        assertEquals(Arrays.asList(guarded, sameStart, early, late), list);
    }
}
