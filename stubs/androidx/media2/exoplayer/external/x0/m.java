// Stand-in for the media library's media clock interface, written for this project from its
// implementer x.
package androidx.media2.exoplayer.external.x0;

import androidx.media2.exoplayer.external.e0;

/** A clock that gives the media position. */
public interface m {

  /** Sets the playback parameters. */
  void e(e0 parameters);

  /** Returns the playback parameters. */
  e0 g();

  /** Returns the position in microseconds. */
  long x();
}
