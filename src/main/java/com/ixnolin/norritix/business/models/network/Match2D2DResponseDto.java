/*
 * Gson fills the private fields by reflection from the keys named in @SerializedName; a missing
 * key leaves matched false and the token null.
 */
package com.ixnolin.norritix.business.models.network;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of a face match: whether the face is the card holder's, and the token that refers to
 * this authentication.
 */
public final class Match2D2DResponseDto {
    @SerializedName("isMatched")
    private boolean matched;

    @SerializedName("authenticationReferenceToken")
    private String authenticationReferenceToken;

    public boolean isMatched() {
        return matched;
    }

    public String getAuthenticationReferenceToken() {
        return authenticationReferenceToken;
    }
}
