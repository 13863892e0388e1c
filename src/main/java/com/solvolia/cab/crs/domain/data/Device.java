package com.solvolia.cab.crs.domain.data;

import java.io.Serializable;

/**
 * This class provides static information for decoding devices.
 */
public class Device implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Unique identifier num per device
     */
    private final int id;

    /**
     * Device type
     */
    private final int type;

    /**
     * Number of device tuners
     */
    private final int tuner;

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Constructor
     * 
     * @param id Device id
     * @param type Device type
     * @param tuner Maximum number of concurrent bookings
     */
    public Device(int id, int type, int tuner) {
        // No validation here. A tuner count below 1 is accepted, but both setConflict methods on
        // BookingRequest throw for it.
        this.id = id;
        this.type = type;
        this.tuner = tuner;
    }

    /**
     * Returns the unique Id for the device
     *
     * @return Device Id
     */
    public int getId() {
        return id;
    }

    /**
     * Returns the number of allowed bookings.
     *
     * @return Number of allowed bookings
     *
     * @see #tuner
     */
    public int getTuner() {
        // Used as the maximum number of concurrent bookings. It must be at least 1 for conflict
        // detection.
        return tuner;
    }

    /**
     * Returns the device type.
     *
     * @return Device type
     */
    public int getType() {
        return type;
    }
}
