// Stand-in for the media library's time conversions, written for this project from its caller x.
package androidx.media2.exoplayer.external;

public final class c_2 {

  private c_2() {}

  /** Converts milliseconds to microseconds. */
  public static long a(long timeMs) {
    return timeMs * 1000;
  }
}
