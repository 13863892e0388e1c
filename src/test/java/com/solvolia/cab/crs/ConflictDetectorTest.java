/*
 * Exercises the factory's conflict detector in its two forms: one new booking checked against
 * existing bookings on a device, and a whole ConflictDetectionRequest whose list comes back sorted
 * by booking start with the bookings marked against each other. Both forms take the tuner count
 * from the device. The tests check which conflict ids each booking gets, whether its conflict flag
 * is set, and that a device with no tuners is refused.
 */
package com.solvolia.cab.crs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.solvolia.cab.crs.domain.data.BookingRequest;
import com.solvolia.cab.crs.domain.data.ConflictDetectionRequest;
import com.solvolia.cab.crs.domain.data.Device;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class ConflictDetectorTest {

    private final IConflictDetector detector = CRSFactory.getInstance().getConflictDetector();

    private static BookingRequest booking(int id, long start, long end, String channel) {
        BookingRequest booking = new BookingRequest(id, start, end);
        booking.setChannel(channel);
        return booking;
    }

    /**
     * Uses the third Device argument as the tuner count and copies the bookings into an ArrayList
     * that the detector may reorder.
     */
    private static ConflictDetectionRequest request(int tuners, BookingRequest... bookings) {
        ConflictDetectionRequest request = new ConflictDetectionRequest();
        request.setDevice(new Device(1, 0, tuners));
        request.setBookingList(new ArrayList<BookingRequest>(Arrays.asList(bookings)));
        return request;
    }

    @Test
    public void factoryIsASingletonHandingOutDetectors() {
        assertSame(CRSFactory.getInstance(), CRSFactory.getInstance());
        assertNotNull(CRSFactory.getInstance().getConflictDetector());
    }

    @Test
    public void newBookingOverlappingAnExistingOneDoesNotFitOneTuner() {
        BookingRequest recorded = new BookingRequest(1, 1000L, 2000L);
        BookingRequest later = new BookingRequest(2, 3000L, 4000L);
        BookingRequest current = new BookingRequest(3, 1500L, 2500L);

        // Only booking 1 (1000 to 2000) overlaps 1500 to 2500, so two bookings would record at
        // once on one tuner; the new booking is flagged and the existing booking is left
        // untouched.
        BookingRequest result = detector.detectConflicts(current, Arrays.asList(recorded, later), new Device(1, 0, 1));

        assertSame(current, result);
        assertTrue(result.isConflict());
        assertEquals(Arrays.asList(1), result.getBookingConflicts());
        assertNull(recorded.getBookingConflicts());

        // A re-check lists each conflicting booking once.
        detector.detectConflicts(current, Arrays.asList(recorded, later), new Device(1, 0, 1));
        assertEquals(Arrays.asList(1), result.getBookingConflicts());
    }

    @Test
    public void newBookingCountsOnlyBookingsSharingATimeAgainstTheTuners() {
        Device twoTuners = new Device(1, 0, 2);
        // 1 and 2 do not overlap each other, so at most two bookings record at once.
        BookingRequest fits = new BookingRequest(3, 1500L, 2500L);
        List<BookingRequest> existing =
                Arrays.asList(new BookingRequest(1, 1000L, 2000L), new BookingRequest(2, 2000L, 3000L));
        // fits overlaps both 1 and 2, but 2 starts exactly as 1 ends, so at most two record at
        // once, which the two tuners cover.
        detector.detectConflicts(fits, existing, twoTuners);
        assertFalse(fits.isConflict());
        // Checking the same booking again counts each booking once.
        detector.detectConflicts(fits, existing, twoTuners);
        assertFalse(fits.isConflict());

        // 1, 2 and 3 all record from 1500 to 1800.
        BookingRequest third = new BookingRequest(3, 1500L, 1800L);
        // Here 1 and 2 overlap each other from 1200 to 2000, so adding 3 makes three at once
        // against two tuners; the ids are compared as sets because their order is not asserted.
        detector.detectConflicts(third,
                Arrays.asList(new BookingRequest(1, 1000L, 2000L), new BookingRequest(2, 1200L, 2500L)), twoTuners);
        assertTrue(third.isConflict());
        assertEquals(new HashSet<Integer>(Arrays.asList(1, 2)), new HashSet<Integer>(third.getBookingConflicts()));
    }

    @Test
    public void wholeSetIsSortedAndMutualConflictsAreFlagged() {
        BookingRequest first = booking(1, 1000L, 2000L, "a");
        BookingRequest second = booking(2, 1500L, 2500L, "b");
        // Ends are exclusive: 3 starts as 2 ends, and only its start guard reaches back into 2.
        BookingRequest touching = booking(3, 2500L, 3000L, "c");
        BookingRequest guarded = new BookingRequest(4, 3100L, 200, 4000L, 0);
        ConflictDetectionRequest request = request(1, guarded, touching, second, first);

        // The bookings go in reversed, and their booking starts of 1000, 1500, 2500 and 2900 (3100
        // less the 200 guard) fix the expected order; on one tuner each overlapping pair flags
        // both bookings.
        ConflictDetectionRequest result = detector.detectConflicts(request);

        assertSame(request, result);
        assertEquals(Arrays.asList(first, second, touching, guarded), result.getBookingList());
        assertEquals(Arrays.asList(2), first.getBookingConflicts());
        assertEquals(Arrays.asList(1), second.getBookingConflicts());
        assertEquals(Arrays.asList(4), touching.getBookingConflicts());
        assertEquals(Arrays.asList(3), guarded.getBookingConflicts());
        for (BookingRequest booking : result.getBookingList()) {
            assertTrue(booking.isConflict());
        }
    }

    @Test
    public void wholeSetSkipsBookingsOnTheSameChannelAndFlagsAgainstTheTunerCount() {
        BookingRequest first = booking(1, 1000L, 2000L, "a");
        BookingRequest sameChannel = booking(2, 1500L, 2500L, "a");
        BookingRequest other = booking(3, 1800L, 2200L, "b");

        // first and sameChannel share channel a, so neither lists the other. other overlaps both,
        // which with itself makes three against two tuners, while first and sameChannel each pair
        // only with other and stay within two.
        detector.detectConflicts(request(2, first, sameChannel, other));

        assertEquals(Arrays.asList(3), first.getBookingConflicts());
        assertEquals(Arrays.asList(3), sameChannel.getBookingConflicts());
        assertEquals(Arrays.asList(1, 2), other.getBookingConflicts());
        assertFalse(first.isConflict());
        assertFalse(sameChannel.isConflict());
        assertTrue(other.isConflict());
    }

    @Test
    public void deviceWithoutTunersIsRefused() {
        Device noTuner = new Device(1, 0, 0);
        List<BookingRequest> none = new ArrayList<BookingRequest>();
        // Zero tuners is refused in both forms, even with no other bookings to compare.
        assertThrows(IllegalArgumentException.class,
                () -> detector.detectConflicts(new BookingRequest(1, 1000L, 2000L), none, noTuner));
        assertThrows(IllegalArgumentException.class,
                () -> detector.detectConflicts(request(0, new BookingRequest(1, 1000L, 2000L))));
    }
}
