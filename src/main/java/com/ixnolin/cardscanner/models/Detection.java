/*
 * Holds one detected text region: its detection confidence, bounding box and angle, and the
 * recognized Text with its own confidence. It also holds a TextType that starts as null and is
 * filled in later through setTextType. PaddlePipeline.nativeProcess returns arrays of these
 * objects, and every field except textType is fixed at construction.
 */
package com.ixnolin.cardscanner.models;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import java.util.Locale;
import java.util.Objects;

public class Detection {
    private final float confidence;
    @NonNull
    private final RectF location;
    private final float angle;
    @NonNull
    private final Text text;
    private TextType textType;

    /**
     * Location and text go through requireNonNull, so a null for either throws
     * NullPointerException here rather than later in toString.
     */
    public Detection(float confidence, @NonNull RectF location, float angle, @NonNull Text text) {
        this.confidence = confidence;
        this.location = Objects.requireNonNull(location);
        this.angle = angle;
        this.text = Objects.requireNonNull(text);
    }

    public float getAngle() {
        return angle;
    }

    public float getConfidence() {
        return confidence;
    }

    @NonNull
    public RectF getLocation() {
        return location;
    }

    @NonNull
    public Text getText() {
        return text;
    }

    public TextType getTextType() {
        return textType;
    }

    public void setTextType(TextType textType) {
        this.textType = textType;
    }

    @NonNull
    @Override
    public String toString() {
        // Builds a one-line summary. A confidence of 0.925 prints as "(92.5%) ", and the box
        // edges, angle and the Text's own summary follow it. The type comes last and prints as
        // null until setTextType is called.
        String resultString = "";

        resultString += "Box: ";
        resultString += String.format(Locale.ENGLISH, "(%.1f%%) ", getConfidence() * 100);

        resultString += "[ " +
                "l:" + getLocation().left +
                ", t:" + getLocation().top +
                ", r:" + getLocation().right +
                ", b:" + getLocation().bottom +
                ", angle:" + getAngle() +
                "]";

        resultString += " [" + text + "]";
        resultString += " [" + textType + "]";

        resultString = resultString.trim();

        return resultString;
    }
}
