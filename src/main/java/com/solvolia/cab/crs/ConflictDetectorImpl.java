package com.solvolia.cab.crs;

import com.solvolia.cab.crs.domain.data.BookingRequest;
import com.solvolia.cab.crs.domain.data.ConflictDetectionRequest;
import com.solvolia.cab.crs.domain.data.Device;

import java.util.Collections;
import java.util.List;

/**
 * Internal implementation for detection of booking conflicts
 */
class ConflictDetectorImpl implements IConflictDetector {

	/**
	 * Only currentBooking is changed here; the existing bookings get no conflict entries of their
	 * own.
	 */
	@Override
	public BookingRequest detectConflicts(BookingRequest currentBooking, List<BookingRequest> existingBookings,
	        Device device) {
		// Iterate over all the existing bookings
		for (BookingRequest req : existingBookings) {
			// If conflict
			if (currentBooking.conflicts(req)) {
				// Let the resource object know about the conflict
				currentBooking.addConflict(req);
			}
		}

		// Let the resource object determine if the new booking can be satisfied
		currentBooking.setConflict(device);

		// Return the modified resource object
		return currentBooking;
	}

	/**
	 * See {@link com.solvolia.cab.crs.IConflictDetector#detectConflicts(ConflictDetectionRequest)}
	 * 
	 * @exception IllegalArgumentException If an invalid argument is passed to the method
	 * @see com.solvolia.cab.crs.domain.data.Device
	 * @see com.solvolia.cab.crs.domain.data.ConflictDetectionRequest
	 */
	@Override
	public ConflictDetectionRequest detectConflicts(ConflictDetectionRequest request) throws IllegalArgumentException {

		// The bookings to be checked
		List<BookingRequest> requestList = request.getBookingList();
		// Make the conflict check to set all the conflict results
		detectConflicts(requestList);

		// Number of allowed concurrent bookings on the device
		int allowed = request.getDevice().getTuner();

		// Check conflicts based only on the # of allowed bookings
		for (BookingRequest bre : requestList) {
		    // A booking is flagged once its conflict Id count reaches allowed, e.g. with 2 tuners
		    // a booking overlapping 2 others is flagged.
		    bre.setConflict(allowed);
		}

		// The same request is returned, and its booking list is now sorted in place by booking
		// start time.
		return request;
	}
	
	/**
     * Sorts the bookings by start time and records mutual conflicts between
     * bookings whose times overlap.
     *
     * @param bookingList - a List of <code>BookingRequest</code> objects.
     *
     * @return The sorted list of <code>BookingRequest</code> objects with the
     *         list of booking conflicts set.
     */
    private List<BookingRequest> detectConflicts(List<BookingRequest> bookingList) {

        // Sorts the caller's list in place, so it must be modifiable. The order lets the inner
        // loop stop early.
        Collections.sort(bookingList, new BookingStartTimeComparator());//(asc)

        int size = bookingList.size();
        int lastIndex = size-1;
        // With fewer than two bookings this loop never runs.
        for (int i=0; i < lastIndex; i++)
        {
            BookingRequest booking = bookingList.get(i);

            //traverse until the first booking that starts after this one ends
            for (int j = i+1; j<size; j++) {
                BookingRequest toCheck = bookingList.get(j);
                // End times are exclusive, so a booking starting exactly at this end does not
                // conflict. Later bookings start no earlier, so none of them can overlap either.
                if (booking.getBookingEndTime() <= toCheck.getBookingStartTime()) {
                    break;
                }
                
                //at this point there is a conflict, so add conflict to both objects (mutual)
                booking.addMutualConflict(toCheck);
            }

        }
        
        return bookingList;
    }
}
