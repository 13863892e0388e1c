package com.solvolia.cab.crs.domain.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class BookingRequest implements Serializable {

    @SuppressWarnings("hiding")
    private static final long serialVersionUID = 1L;

    /**
     * Holds the intersection of two event intervals and the Id of the second request. As an inner
     * class, each instance keeps a reference to its enclosing BookingRequest.
     */
    public class OverlapDateTime {
        /**
         * Both times stay null when the two events do not overlap.
         */
        private Long startDateTime;
        private Long endDateTime;
        /**
         * getBookingIds hands out this list itself, so callers share it and can change it.
         */
        private final List<Integer> bookingIds = new ArrayList<Integer>();
        private Boolean hasOverlap = false;

        public void addBookingId(Integer bookingId) {
            bookingIds.add(bookingId);
        }

        /**
         * Order is ignored; only membership and size are compared. So lists with the same length
         * and elements but different repeat counts, e.g. [1,1,2] and [1,2,2], count as equal.
         */
        private Boolean areBookingIdsEqual(OverlapDateTime other) {
            for (Integer id : bookingIds) {
                if (!other.bookingIds.contains(id)) {
                    return false;
                }
            }
            if (bookingIds.size() != other.bookingIds.size()) {
                return false;
            }
            return true;
        }

        /**
         * This overloads rather than overrides Object.equals, so collections and equals(Object)
         * calls still compare by identity.
         */
        public Boolean equals(OverlapDateTime other) {
            if (Objects.equals(this.startDateTime, other.startDateTime) 
                    && Objects.equals(this.endDateTime, other.endDateTime) 
                    && this.hasOverlap == other.hasOverlap
                    && areBookingIdsEqual(other))
                return true;
            return false;
        }

        public List<Integer> getBookingIds() {
            return bookingIds;
        }

        public Long getEndDateTime() {
            return endDateTime;
        }

        public Boolean getHasOverlap() {
            return hasOverlap;
        }

        public Long getStartDateTime() {
            return startDateTime;
        }

        public void resetHasOverlap() {
            hasOverlap = false;
        }

        public void setEndDateTime(Long endDateTime) {
            this.endDateTime = endDateTime;
        }

        public void setHasOverlap() {
            this.hasOverlap = true;
        }

        public void setStartDateTime(Long startDateTime) {
            this.startDateTime = startDateTime;
        }
    }

    /**
     * List of conflicting bookings
     */
    private List<Integer> bookingConflicts;
    /**
     * Filled by addConflict(BookingRequest) and null until the first add. setConflict(Device)
     * appends this booking itself.
     */
    private List<BookingRequest> bookingConflictRequests;

    /**
     * Booking start time (inclusive) in UTC (epoch) seconds
     */
    private final long bookingStartTime;

    /**
     * Booking end time (exclusive) in UTC (epoch) seconds
     */
    private final long bookingEndTime;

    /**
     * Event start time (inclusive) in UTC (epoch) seconds
     */
    private final long eventStartTime;

    /**
     * Event end time (exclusive) in UTC (epoch) seconds
     */
    private final long eventEndTime;

    /**
     * Booking Id of new booking to be allocated on device.
     */
    private final Integer bookingId;

    /**
     * Duration of the event in seconds
     */
    private final long duration;

    /**
     * Guard time before the event in seconds
     */
    private final int startGuardTime;

    /**
     * Guard time after the event in seconds
     */
    private final int endGuardTime;

    /**
     * Flag indicating that this booking conflicts with other bookings
     */
    private boolean conflict;

    /**
     * This 'eventId' field is used to keep event related information in case this booking request fails.
     */
    private long eventId;
    
    /**
     * This 'channel' field is used to keep event's channel information
     */
    private String channel;

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Constructor. The booking request will encapsulate the event and guard times
     *
     * @param bookingId The booking Id
     * @param startTime Event start time in UTC (epoch) seconds
     * @param startGuard Event start guard time in seconds. If no guard time is required 0 should be passed
     * @param endTime Event end time in UTC (epoch) seconds
     * @param endGuard Event end guard time in seconds. If no guard time is required 0 should be passed
     *
     * @exception IllegalArgumentException If the startTime is not before the endTime or a guard time is negative
     */
    public BookingRequest(Integer bookingId, long startTime, int startGuard, long endTime, int endGuard)
            throws IllegalArgumentException {

        // Equal start and end times are rejected too, so every event lasts at least one second.
        if (startTime >= endTime) {
            throw new IllegalArgumentException("Event start time cannot be after event end time.");
        }

        if (startGuard < 0 || endGuard < 0) {
            throw new IllegalArgumentException("Guard time should be greater than or equal 0.");
        }

        this.bookingId = bookingId;
        this.eventStartTime = startTime;
        this.eventEndTime = endTime;
        this.startGuardTime = startGuard;
        this.endGuardTime = endGuard;
        // Event length only; the guard times are not included.
        this.duration = (endTime - startTime);
        // The booking interval is widened by the guards, e.g. an event from 1000 to 2000 with
        // guards 60 and 120 books 940 to 2120.
        this.bookingStartTime = startTime - startGuard;
        this.bookingEndTime = endTime + endGuard;
    }

    /**
     * Constructor.  The booking request will encapsulate the event start 
     * and end times.
     *
     * @param bookingId The booking Id
     * @param startTime Event start time in UTC (epoch) seconds
     * @param endTime Event end time in UTC (epoch) seconds
     *
     * @exception IllegalArgumentException If the startTime is not before the endTime
     */
    public BookingRequest(Integer bookingId, long startTime, long endTime) throws IllegalArgumentException {
        this(bookingId, startTime, 0, endTime, 0);
    }

    /**
     * Constructor.  The booking request will encapsulate the event number, 
     * start time and the event and guard durations.
     *
     * @param bookingId The booking Id
     * @param startTime Event start time (epoch) in seconds
     * @param duration Event duration in seconds
     * @param startGuard Event start guard time in seconds.  If no guard time is required 0 should be passed.
     * @param endGuard Event end guard time in seconds. If no guard time is required 0 should be passed.
     *
     * @exception IllegalArgumentException If the duration is not positive or a guard time is negative
     */
    public BookingRequest(Integer bookingId, long startTime, long duration, int startGuard, int endGuard)
            throws IllegalArgumentException {
        // A zero or negative duration makes the end not after the start, so the main constructor
        // rejects it.
        this(bookingId, startTime, startGuard, startTime + duration, endGuard);
    }

    /**
     *
     * This method adds a one-sided (one-directional) conflict to the
     * bookingConflictRequests list.
     *
     */
    public void addConflict(BookingRequest bookingConflictRequest) {
        // Creating the Id list here as well lets the addAll in setConflict(Device) find it
        // non-null.
        if (bookingConflicts == null) {
            bookingConflicts = new ArrayList<Integer>();
        }

        if (null == bookingConflictRequests) {
            bookingConflictRequests = new ArrayList<BookingRequest>();
        }

        // Only the request object is recorded, once; the Id list is left as it is.
        if (!bookingConflictRequests.contains(bookingConflictRequest)) {
            bookingConflictRequests.add(bookingConflictRequest);
        }
    }

    /**
     *
     * This method adds a one-sided (one-directional) conflict to the bookingConflicts
     * list.
     *
     */
    public void addConflict(Integer bookingId) {
        if (null == bookingConflicts) {
            bookingConflicts = new ArrayList<Integer>();
        }
        
        bookingConflicts.add(bookingId);
    }

    /**
     *
     * This method adds a two-sided (bi-directional) conflict to the bookingConflicts
     * list for each involved.  If both bookings are on the same channel, the
     * bookings are unchanged.
     *
     * @param booking The booking to add as a mutual conflict.
     */
    public void addMutualConflict(BookingRequest booking) {
        //make sure we don't save any requests with same channel
        if(channel == null || booking.channel == null || !channel.equals(booking.channel)) {
            // A null channel on either side always records the conflict; only two equal non-null
            // channels skip it. Repeated calls add the Ids again.
            this.addConflict(booking.bookingId);
            booking.addConflict(this.bookingId);
        }
    }

    /**
     * Checks each pair of conflicting requests and collects the bookings
     * sharing an overlap when more bookings overlap than there are tuners.
     */
    private void conflictParser(Set<Integer> conflictedBookingIds, int tuners) {
        // Needs bookingConflictRequests to be non-null. Every unordered pair is checked once.
        // Example with 1 tuner: A 0–100 and B 50–150 overlap on 50–100, both cover it, 2 > 1, so A
        // and B are collected. Unlike conflicts(), this uses event times, so guards are ignored.
        int commonOverlapCount;
        List<Integer> commonConflictedBookings;
        Set<Set<Integer>> traversedSet = new HashSet<Set<Integer>>();
        for (BookingRequest bookingRequest : bookingConflictRequests) {
            for (BookingRequest bookingRequest2 : bookingConflictRequests) {
                // BookingRequest does not override equals, so this skips only a request paired
                // with itself.
                if (isNotIgnored(bookingRequest, bookingRequest2, traversedSet)) {
                    //remember this pair so it is checked only once
                    traversedSet.add(getCurrentSet(bookingRequest, bookingRequest2));
                    OverlapDateTime overlap = findOverlap(bookingRequest, bookingRequest2);
                  
                    if (overlap.hasOverlap) {
                        commonConflictedBookings = new ArrayList<Integer>();
                        commonOverlapCount = retrieveCommonOverlapCount(overlap.startDateTime, overlap.endDateTime, commonConflictedBookings);
                        if (tuners < commonOverlapCount) {
                            conflictedBookingIds.addAll(commonConflictedBookings);
                        }
                    }
                }
            }
        }
    }

    /**
     * Verifies if provided booking conflicts with this current booking.
     *
     * @param booking The booking to check for conflicts
     *
     * @return <b>true</b> Conflict exists
     *         <b>false</b> No conflict exists
     */
    public boolean conflicts(BookingRequest booking) {
        // Uses booking times including guards, with exclusive ends: [100,200) and [200,300) do not
        // conflict.
        return (booking.bookingStartTime < this.bookingEndTime && booking.bookingEndTime > this.bookingStartTime);
    }

    /**
     * Code to detect whether the event times of request1 and request2 overlap in any way.
     * If they do, the returned object holds the intersection of both event intervals.
     */
    private OverlapDateTime findOverlap(BookingRequest request1, BookingRequest request2) {
        OverlapDateTime overlap = new OverlapDateTime();

        // Strict comparisons, so events that only touch end to start have no overlap.
        if (request1.getEventStartTime() < request2.getEventEndTime() && request2.getEventStartTime() < request1.getEventEndTime()) {
            overlap.setStartDateTime(Math.max(request1.getEventStartTime(), request2.getEventStartTime()));
            overlap.setEndDateTime(Math.min(request1.getEventEndTime(), request2.getEventEndTime()));
            // Only request2's Id is recorded.
            overlap.addBookingId(request2.getBookingId());
            overlap.setHasOverlap();
        }

        return overlap;
    }

    public List<BookingRequest> getBookingConflictRequests() {
        // Returns the list itself; null until a conflict request has been added.
        return bookingConflictRequests;
    }

    /**
     * Returns the list of booking conflicts.
     * This should be the same list of booking Id's from the original
     * device created with the method addConflict()
     *
     * @return List of Integer booking Id's
     * @see #addConflict(Integer)
     */
    public List<Integer> getBookingConflicts() {
        // Returns the list itself; null until an Id has been added or set.
        return bookingConflicts;
    }

    /**
     * Returns the booking end time (event end time plus any guards) in UTC (epoch) seconds
     *
     * @return Booking end time
     */
    public long getBookingEndTime() {
        return bookingEndTime;
    }

    /**
     * Returns the booking start time (event start time minus any guards) in UTC (epoch) seconds
     *
     * @return Booking start time
     */
    public long getBookingStartTime() {
        return bookingStartTime;
    }

    /**
     * Returns the BookingId of the booking
     *
     * @return bookingId of the booking
     */
    public Integer getBookingId() {
        return bookingId;
    }

    /**
     * Returns the channel of the event.
     *
     * @return The channel of the event.
     */
    public String getChannel() {
        return channel;
    }

    /**
     * Returns a unique Set for 'bookingRequest' and 'bookingRequest2'
     *
     * @param bookingRequest - current booking request.
     * @param bookingRequest2 - booking request to compare with current booking request.
     *
     * @return a unique Set for 'bookingRequest' and 'bookingRequest2'
     */
    private Set<Integer> getCurrentSet(BookingRequest bookingRequest, BookingRequest bookingRequest2) {
        // A Set makes the key order-independent, so (A,B) and (B,A) give the same key. Two equal
        // Ids give a one-element set.
        Set<Integer> thisSet = new HashSet<Integer>();
        thisSet.add(bookingRequest.bookingId);
        thisSet.add(bookingRequest2.bookingId);//necessary in order uniquely identify overlapping bookings, otherwise duplicates
        return thisSet;
    }

    /**
     * Returns the booking duration in seconds
     *
     * @return Duration in seconds
     */
    public long getDuration() {
        return duration;
    }

    /**
     * Returns the guard time in seconds
     *
     * @return End guard time in seconds
     */
    public int getEndGuardTime() {
        return endGuardTime;
    }

    /**
     * Returns the end time of the event in UTC (epoch) seconds
     *
     * @return Event end time
     */
    public long getEventEndTime() {
        return eventEndTime;
    }

    /**
     * Returns the event id.
     *
     * @return The event id.
     */
    public long getEventId() {
        return eventId;
    }

    /**
     * Returns the start time of the event in UTC (epoch) seconds
     *
     * @return Event start time
     */
    public long getEventStartTime() {
        return eventStartTime;
    }

    /**
     * Returns the guard time in seconds
     *
     * @return Start guard time in seconds
     */
    public int getStartGuardTime() {
        return startGuardTime;
    }

    /**
     * Returns the conflict state of the booking
     *
     * @return <b>true</b> Conflict exists
     *         <b>false</b> No conflict exists
     */
    public boolean isConflict() {
        return conflict;
    }

    /**
     * Checks if there are duplicates.
     *
     * @param bookingRequest - current booking request.
     * @param bookingRequest2 - booking request to compare with current booking request.
     * @param traversedSet - a Set of all overlapping bookings.
     *
     * @return true if it is not duplicate.
     */
    private boolean isNotIgnored(BookingRequest bookingRequest, BookingRequest bookingRequest2,
            Set<Set<Integer>> traversedSet) {
        Set<Integer> thisSet = getCurrentSet(bookingRequest, bookingRequest2);
        // The pair is skipped when it is the same object or its Id set has already been checked.
        return (!bookingRequest2.equals(bookingRequest) && !traversedSet.contains(thisSet));
    }

    /**
     * Counts the conflicting requests whose event covers the whole overlap interval
     * and adds their booking Id's to commonConflictedBookings.
     *
     * @param overlapStartDateTime Start of the overlap
     * @param overlapEndDateTime End of the overlap
     * @param commonConflictedBookings List receiving the booking Id's covering the overlap
     * @return Number of requests covering the overlap
     */
    private int retrieveCommonOverlapCount(long overlapStartDateTime, long overlapEndDateTime, List<Integer> commonConflictedBookings) {
        int commonOverlapCount = 0;

        for (BookingRequest bookingRequest : bookingConflictRequests) {
            // Inclusive bounds, so both requests that produced the overlap always count, and the
            // count is at least 2.
            if (bookingRequest.getEventStartTime() <= overlapStartDateTime && overlapEndDateTime <= bookingRequest.getEventEndTime()) {
                commonOverlapCount++;
                commonConflictedBookings.add(bookingRequest.bookingId);
            }
        }

        return commonOverlapCount;
    }

    /**
     * Set the booking conflicts
     *
     * @param bookingConflicts List of conflicting bookings
     *
     * @see #addConflict(Integer)
     */
    public void setBookingConflicts(List<Integer> bookingConflicts) {
        this.bookingConflicts = bookingConflicts;
    }

    /**
     * Sets the event channel name.
     *
     * @param channel Event's channel name.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Set the conflict status of the booking.  The status should be computed by
     * the <code>setConflict()</code> methods instead of being set directly.
     *
     * @param conflict Boolean flag to indicate conflict
     *
     * @see #addConflict(Integer)
     * @see #setConflict(int)
     * @see #setConflict(Device)
     */
    public void setConflict(boolean conflict) {
        this.conflict = conflict;
    }

    /**
     * Set the conflict status for a booking against a list of existing bookings on
     * the same device.
     *
     * @param dev The Device to check for conflicts.
     *
     * @exception IllegalArgumentException If the number of tuners is less than 1
     */
    public void setConflict(Device dev) {

        // Throws before any state is changed.
        if (dev.getTuner() < 1) {
            throw new IllegalArgumentException("At least one booking should be allowed.");
        }

        // With no conflicting requests the flag is left as it was, not reset to false.
        if(bookingConflictRequests != null && bookingConflictRequests.size()>0) {
            // Adds this booking once so it takes part in the pairwise check.
            addConflict(this);
            Set<Integer> conflictedBookingIds = new HashSet<Integer>();
            conflictParser(conflictedBookingIds, dev.getTuner());
            // An overlap exceeding the tuners puts at least tuners+1 Ids in the set, so this holds
            // whenever conflictParser found one.
            if (conflictedBookingIds.size() > dev.getTuner()) {
                this.conflict = true;
                conflictedBookingIds.remove(this.bookingId);//make sure we don't add self to conflict list since it was added as one-way conflict
                // Ids already in the list are skipped, so a re-check lists each once.
                conflictedBookingIds.removeAll(this.bookingConflicts);
                this.bookingConflicts.addAll(conflictedBookingIds);
            }
        }
    }

    /**
     * Overwrites the flag either way. A null Id list means no conflict, and duplicate Ids count,
     * e.g. allowed 2 with Ids [4,7] is a conflict.
     */
    public void setConflict(int allowed) {
        
        if (allowed < 1) {
            throw new IllegalArgumentException("At least one booking should be allowed.");
        }
        conflict = (bookingConflicts != null && bookingConflicts.size() >= allowed);
    }

    /**
     * Set the event id.
     *
     * @param eventId The event id
     */
    public void setEventId(long eventId) {
        this.eventId = eventId;
    }
}
