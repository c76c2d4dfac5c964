/*
 * Gson fills exceptionName from the error body; it stays null when the body has no such key.
 */
package com.ixnolin.norritix.eid.business.models.network;

import com.google.gson.annotations.SerializedName;

/**
 * Error body the server answers with: the name of the server-side exception.
 */
public final class ExceptionInfoDto {
    @SerializedName("exceptionName")
    private String exceptionName;

    public String getExceptionName() {
        return exceptionName;
    }
}
