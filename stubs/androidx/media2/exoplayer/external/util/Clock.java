// Stand-in for the media library's clock interface, written for this project from its caller
// StandaloneMediaClock.
package androidx.media2.exoplayer.external.util;

import android.os.SystemClock;

/** A source of elapsed real time. */
public interface Clock {

  /** The system clock. */
  Clock DEFAULT = SystemClock::elapsedRealtime;

  /** Returns the elapsed real time in milliseconds. */
  long elapsedRealtime();
}
