// Stand-in for the media library's playback parameters, written for this project from its caller
// x: the playback speed.
package androidx.media2.exoplayer.external;

public final class e0 {

  /** The default parameters, at speed 1. */
  public static final e0 a = new e0(1f);

  /** The playback speed. */
  public final float b;

  public e0(float speed) {
    this.b = speed;
  }

  /** Returns the media time in microseconds that passes in the given real milliseconds. */
  public long a(long timeMs) {
    return Math.round(timeMs * 1000d * b);
  }
}
