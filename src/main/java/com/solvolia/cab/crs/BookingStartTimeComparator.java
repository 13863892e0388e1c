/*
 * Orders booking requests by ascending booking start time (event start minus start guard), so the
 * conflict detector can stop scanning at the first later booking.
 */
package com.solvolia.cab.crs;

import com.solvolia.cab.crs.domain.data.BookingRequest;

import java.io.Serializable;
import java.util.Comparator;

public class BookingStartTimeComparator implements Comparator<BookingRequest>, Serializable {

    private static final long serialVersionUID = 1L;

    @Override
    public int compare(BookingRequest br1, BookingRequest br2) {
        long start1 = br1.getBookingStartTime();
        long start2 = br2.getBookingStartTime();
        // Compares instead of subtracting, since a long difference cannot be returned as int
        // without overflow; equal starts give 0.
        return (start1 < start2 ? -1 : (start1 == start2 ? 0 : 1));
    }
}
