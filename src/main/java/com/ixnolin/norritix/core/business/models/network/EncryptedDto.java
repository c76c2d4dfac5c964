package com.ixnolin.norritix.core.business.models.network;

import serialization.JsonName;

/**
 * Carries an encrypted payload under the JSON key "cipherMessage".
 */
public final class EncryptedDto {
    @JsonName("cipherMessage")
    private final String cipherMessage;

    public EncryptedDto(String cipherMessage) {
        this.cipherMessage = cipherMessage;
    }

    public String getCipherMessage() {
        return cipherMessage;
    }
}
