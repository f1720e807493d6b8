// Stand-in for the media library's time conversions, written for this project from its caller
// StandaloneMediaClock.
package androidx.media2.exoplayer.external;

public final class C {

  private C() {}

  /** Converts milliseconds to microseconds. */
  public static long msToUs(long timeMs) {
    return timeMs * 1000;
  }
}
