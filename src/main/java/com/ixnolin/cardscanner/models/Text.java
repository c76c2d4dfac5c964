/*
 * Immutable pair of recognized text and its recognition confidence; toString puts the confidence
 * first as a percentage, so 0.87 with "1234" prints "(87.0%) 1234".
 */
package com.ixnolin.cardscanner.models;

import androidx.annotation.NonNull;

import java.util.Locale;

public final class Text {
    private final String content;
    private final float confidence;

    public Text(String content, float confidence) {
        this.content = content;
        this.confidence = confidence;
    }

    public float getConfidence() {
        return confidence;
    }

    public String getContent() {
        return content;
    }

    @NonNull
    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "(%.1f%%) ", getConfidence() * 100) + getContent();
    }
}
