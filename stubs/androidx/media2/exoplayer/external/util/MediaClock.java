// Stand-in for the media library's media clock interface, written for this project from its
// implementer StandaloneMediaClock.
package androidx.media2.exoplayer.external.util;

import androidx.media2.exoplayer.external.PlaybackParameters;

/** A clock that gives the media position. */
public interface MediaClock {

  /** Sets the playback parameters. */
  void setPlaybackParameters(PlaybackParameters parameters);

  /** Returns the playback parameters. */
  PlaybackParameters getPlaybackParameters();

  /** Returns the position in microseconds. */
  long getPositionUs();
}
