package com.solvolia.cab.crs.domain.data;

import java.io.Serializable;
import java.util.List;

/**
 * The input data object instantiated by a requester to feed the CRS with information to search for
 * conflicts.
 */
public class ConflictDetectionRequest implements Serializable {
	
    @SuppressWarnings("hiding")
    private static final long serialVersionUID = 1L;

    /**
     * The List of <code>BookingRequest</code> objects to be evaluated for booking conflicts.
     */
    private List<BookingRequest> bookingList;
    
    /**
     * The <code>Device</code> the bookings are evaluated against.
     */
    private Device device;
    
    /**
     * UUID or any other kind of identifier used when requesting conflict detection. This field is
     * optional.
     */
    private String requestId;

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Returns the List of <code>BookingRequest</code> to be evaluated for conflicts.
     * 
     * @return a List of <code>BookingRequest</code> objects
     */
    public List<BookingRequest> getBookingList() {
        // Returns the stored list itself. Detection sorts it in place and sets conflicts on its
        // bookings.
        return bookingList;
    }

    /**
     * Returns the Device to be evaluated for conflicts.
     *
     * @return a Device object
     */
    public Device getDevice() {
        // detectConflicts reads the tuner count from this without a null check, so the device must
        // be set first.
        return device;
    }

    /**
     * Returns the Request Id associated to the Conflict Detection message
     * 
     * @return The Request Id
     */
    public String getRequestId() {
        return requestId;
    }

    /**
     * Set the List of <code>BookingRequest</code> objects to be evaluated 
     * for conflicts against the device
     * 
     * @param bookingList a List of <code>BookingRequest</code> objects.
     */
    public void setBookingList(List<BookingRequest> bookingList) {
        // Stored by reference; the list must be modifiable because detection sorts it.
        this.bookingList = bookingList;
    }

    /**
     * Provides the Device object to set for booking conflicts
     * 
     * @param device a <code>Device</code> object.
     */
    public void setDevice(Device device) {
        this.device = device;
    }

    /**
     * Set the Request Id associated to the Conflict Detection message.
     * 
     * @param requestId a Request Identifier.
     */
    public void setRequestId(String requestId) {
        // Optional; conflict detection never reads it.
        this.requestId = requestId;
    }
}
