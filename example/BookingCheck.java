import com.solvolia.cab.crs.CRSFactory;
import com.solvolia.cab.crs.IConflictDetector;
import com.solvolia.cab.crs.domain.data.BookingRequest;
import com.solvolia.cab.crs.domain.data.ConflictDetectionRequest;
import com.solvolia.cab.crs.domain.data.Device;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks a few bookings on a one-tuner device with both forms of detectConflicts.
 * Run against the built jar: java -cp target/crs-1.0.0.jar example/BookingCheck.java
 */
public class BookingCheck {

    public static void main(String[] args) {
        IConflictDetector detector = CRSFactory.getInstance().getConflictDetector();
        Device device = new Device(1, 0, 1);

        // One new booking against the bookings already on the device.
        List<BookingRequest> existing = Arrays.asList(
                new BookingRequest(1, 1000L, 2000L),
                new BookingRequest(2, 3000L, 4000L));
        BookingRequest evening = new BookingRequest(3, 1800L, 60, 2500L, 0);
        print("new booking against existing ones:", Arrays.asList(detector.detectConflicts(evening, existing, device)));

        // A whole set of bookings: 11 and 12 share a channel, so they are not held against each other.
        BookingRequest film = new BookingRequest(11, 1000L, 2000L);
        film.setChannel("one");
        BookingRequest talk = new BookingRequest(12, 1500L, 2500L);
        talk.setChannel("one");
        BookingRequest match = new BookingRequest(13, 2400L, 600L, 0, 0);
        match.setChannel("two");
        BookingRequest late = new BookingRequest(14, 3000L, 4000L);
        late.setChannel("two");

        ConflictDetectionRequest request = new ConflictDetectionRequest();
        request.setDevice(device);
        request.setBookingList(new ArrayList<BookingRequest>(Arrays.asList(late, match, talk, film)));
        print("whole set, sorted by start:", detector.detectConflicts(request).getBookingList());
    }

    private static void print(String title, List<BookingRequest> bookings) {
        System.out.println(title);
        for (BookingRequest booking : bookings) {
            System.out.println("  booking " + booking.getBookingId() + " conflict=" + booking.isConflict()
                    + " conflictIds=" + booking.getBookingConflicts());
        }
    }
}
