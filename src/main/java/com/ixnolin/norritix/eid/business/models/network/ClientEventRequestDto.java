/*
 * Immutable event record built in one constructor call. It has no getters, so its seven fields are
 * read only when Gson serializes them under the listed keys. EventLevel's only constant is ERROR.
 */
package com.ixnolin.norritix.eid.business.models.network;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A client-side event (an error, mostly) reported to the server.
 */
public final class ClientEventRequestDto {
    @SerializedName("eventDate")
    private final Date eventDate;
    @SerializedName("level")
    private final EventLevel level;
    @SerializedName("description")
    private final String description;
    @SerializedName("details")
    private final String details;
    @SerializedName("version")
    private final String version;
    @SerializedName("metaData")
    private final String metaData;
    @SerializedName("eventType")
    private final String eventType;

    /**
     * No argument is checked, so null values reach Gson unchanged.
     */
    public ClientEventRequestDto(Date eventDate, EventLevel level, String description, String details, String version, String metaData, String eventType) {
        this.eventDate = eventDate;
        this.level = level;
        this.description = description;
        this.details = details;
        this.version = version;
        this.metaData = metaData;
        this.eventType = eventType;
    }
}
