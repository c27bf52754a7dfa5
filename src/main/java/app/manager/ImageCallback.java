package app.manager;

/**
 * Callback handed to the SDK's GIF drawable in emoji spans; the span's text view redraws the
 * frames, so it has nothing to do.
 */
class ImageCallback {
}
