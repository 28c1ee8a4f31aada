package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.common.trip.Trip;

import java.util.List;

/**
 * Interface for managing trip data.
 */
public interface TripStore {

    /**
    * Inserts new trip data into the store.
    *
    * @param startTime   The start time of the trip.
    * @param endTime     The end time of the trip.
    * @param createdTime The creation time of the trip.
    * @param updatedTime The update time of the trip.
    * @param startLat    The latitude of the starting location.
    * @param startLon    The longitude of the starting location.
    * @param endLat      The latitude of the ending location.
    * @param endLon      The longitude of the ending location.
    */
    long insertTrip(long startTime, long endTime, long createdTime, long updatedTime, double startLat, double startLon, double endLat, double endLon);

    /**
    * Retrieves a trip by its unique ID.
    *
    * @param tripId The unique ID of the trip.
    * @return The trip with the specified ID.
    */
    Trip getTrip(long tripId);

    /**
    * Retrieves a list of trips that occurred between the specified start and end times.
    *
    * @param startTime The start time.
    * @param endTime   The end time.
    * @return A list of trips that occurred between startTime and endTime.
    */
    List<Trip> getTripsBetween(long startTime, long endTime);
}
