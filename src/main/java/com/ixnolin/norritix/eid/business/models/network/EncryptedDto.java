/*
 * Carries one cipher text string under the JSON key cipherMessage; the class itself does no
 * encryption.
 */
package com.ixnolin.norritix.eid.business.models.network;

import com.google.gson.annotations.SerializedName;

/**
 * Class for sending encrypted data.
 *
 */
public final class EncryptedDto {

    public EncryptedDto(String cipherMessage) {
        this.cipherMessage = cipherMessage;
    }

    @SerializedName("cipherMessage")
    private final String cipherMessage;

    public String getCipherMessage() {
        return cipherMessage;
    }
}
