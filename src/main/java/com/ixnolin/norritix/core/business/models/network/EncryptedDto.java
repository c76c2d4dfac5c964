/*
 * Carries one ciphertext string that Gson writes and reads under the JSON key cipherMessage; the
 * value is set once, in the constructor.
 */
package com.ixnolin.norritix.core.business.models.network;

import com.google.gson.annotations.SerializedName;

public final class EncryptedDto {
    @SerializedName("cipherMessage")
    private final String cipherMessage;

    public EncryptedDto(String cipherMessage) {
        this.cipherMessage = cipherMessage;
    }

    public String getCipherMessage() {
        return cipherMessage;
    }
}
