/*
 * Mutable public fields with no checks, so any value assigned is kept as given; a new instance
 * always starts at 2, 0.5 and 80.
 */
package app.core;

/**
 * The eID flow's SDK settings, held by ServiceLocator: the size the card scans and the signature
 * are scaled to and the JPEG quality of uploaded images. EidActivity starts each session with
 * these defaults; SdkConfigObserver puts the server's get-sdk-config values over them.
 */
public final class SdkSettings {
    public float cardMegaPixels = 2f;
    public float signatureMegaPixels = 0.5f;
    public int imageQuality = 80;
}
