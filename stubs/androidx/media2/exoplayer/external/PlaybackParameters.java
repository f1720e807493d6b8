// Stand-in for the media library's playback parameters, written for this project from its caller
// StandaloneMediaClock: the playback speed.
package androidx.media2.exoplayer.external;

public final class PlaybackParameters {

  /** The default parameters, at speed 1. */
  public static final PlaybackParameters DEFAULT = new PlaybackParameters(1f);

  /** The playback speed. */
  public final float speed;

  public PlaybackParameters(float speed) {
    this.speed = speed;
  }

  /** Returns the media time in microseconds that passes in the given real milliseconds. */
  public long getMediaTimeUsForPlayoutTimeMs(long timeMs) {
    return Math.round(timeMs * 1000d * speed);
  }
}
