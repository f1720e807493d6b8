package androidx.media2.exoplayer.external.util;

import androidx.media2.exoplayer.external.C;
import androidx.media2.exoplayer.external.PlaybackParameters;

/**
 * A clock whose position advances with real time based on the playback parameters when started.
 */
public final class StandaloneMediaClock implements MediaClock {

  private final Clock clock;

  private boolean started;
  private long baseElapsedMs;
  private long baseUs;
  private PlaybackParameters playbackParameters;

  public StandaloneMediaClock(Clock clock) {
    this.clock = clock;
    playbackParameters = PlaybackParameters.DEFAULT;
  }

  /** Starts the clock. Does nothing if the clock is already started. */
  public void start() {
    if (!started) {
      // Store the underlying clock's reading at start; getPositionUs() measures elapsed time from this base.
      baseElapsedMs = clock.elapsedRealtime();
      started = true;
    }
  }

  /** Stops the clock. Does nothing if the clock is already stopped. */
  public void stop() {
    if (started) {
      // Freeze the current position into baseUs, so getPositionUs() returns it unchanged while stopped.
      resetPosition(getPositionUs());
      started = false;
    }
  }

  /**
   * Resets the position to the specified value.
   *
   * @param position The position to set.
   */
  public void resetPosition(long position) {
    this.baseUs = position;
    if (started) {
      // Rebase the start reading, so time that passed before the reset is not added to the new
      // position.
      baseElapsedMs = clock.elapsedRealtime();
    }
  }

  @Override
  public void setPlaybackParameters(PlaybackParameters parameters) {
    // Store the current position as the new base, in case the playback speed has changed.
    if (started) {
      resetPosition(getPositionUs());
    }
    this.playbackParameters = parameters;
  }

  @Override
  public PlaybackParameters getPlaybackParameters() {
    return playbackParameters;
  }

  @Override
  public long getPositionUs() {
    long position = baseUs;
    if (started) {
      long elapsed = clock.elapsedRealtime() - baseElapsedMs;
      position +=
          playbackParameters.speed == 1.0f
              ? C.msToUs(elapsed)
              : playbackParameters.getMediaTimeUsForPlayoutTimeMs(elapsed);
    }
    return position;
  }
}
