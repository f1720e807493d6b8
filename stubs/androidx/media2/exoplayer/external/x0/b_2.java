// Stand-in for the media library's clock interface, written for this project from its caller x.
package androidx.media2.exoplayer.external.x0;

import android.os.SystemClock;

/** A source of elapsed real time. */
public interface b_2 {

  /** The system clock. */
  b_2 a = SystemClock::elapsedRealtime;

  /** Returns the elapsed real time in milliseconds. */
  long c();
}
