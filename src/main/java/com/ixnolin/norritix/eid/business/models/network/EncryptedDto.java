package com.ixnolin.norritix.eid.business.models.network;

import md.c_2;

/**
 * Class for sending encrypted data.
 *
 */
public final class EncryptedDto {

    /**
     * Wraps cipher text produced elsewhere. Nothing in this class encrypts or decodes it.
     */
    public EncryptedDto(String cipherMessage) {
        this.cipherMessage = cipherMessage;
    }

    @c_2("cipherMessage")
    private final String cipherMessage;

    public String getCipherMessage() {
        return cipherMessage;
    }
}
