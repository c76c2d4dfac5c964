/*
 * Immutable width and height pair that Gson writes under the keys width and height. Neither value
 * is checked, so zero or negative sizes are sent as given.
 */
package com.ixnolin.norritix.core.business.models.network;

import com.google.gson.annotations.SerializedName;

/**
 * Size of the camera frames a liveness check was taken with.
 */
public class CameraSizeRequestDto {
    @SerializedName("width")
    private final int width;

    @SerializedName("height")
    private final int height;

    public CameraSizeRequestDto(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
