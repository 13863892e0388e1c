package com.solvolia.cab.crs;

import com.solvolia.cab.crs.domain.data.BookingRequest;
import com.solvolia.cab.crs.domain.data.ConflictDetectionRequest;
import com.solvolia.cab.crs.domain.data.Device;

import java.util.List;

/**
 * Interface for detection of booking conflicts
 */
public interface IConflictDetector {

	/**
	 * Detect possible booking conflicts.  A new booking request's start/end
	 * times are checked against existing bookings already made.  Device types
	 * are not considered.
	 *
	 * @param currentBooking The new booking being checked for conflicts
	 * @param existingBookings A list of existing bookings to check for conflicts
     * @param device The Device
	 *
	 * @return The new booking with its conflict state set
	 *
	 * @exception IllegalArgumentException If an invalid argument is passed to the method
	 */
	public BookingRequest detectConflicts(BookingRequest currentBooking, List<BookingRequest> existingBookings,
               Device device) throws IllegalArgumentException;

	/**
	 * Detect possible booking conflicts.  A set of new booking requests start/end
	 * times are checked against existing bookings already made.
	 *
	 * @param bookingRequest - A Booking Request to check for conflicts
	 *
	 * @return The booking request with the conflict List set.
	 *
     * @exception IllegalArgumentException If an invalid argument is passed to the method
     * @see com.solvolia.cab.crs.domain.data.Device
	 */
	public ConflictDetectionRequest detectConflicts(ConflictDetectionRequest bookingRequest)
	        throws IllegalArgumentException;
}
