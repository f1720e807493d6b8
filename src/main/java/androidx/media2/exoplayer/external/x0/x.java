package androidx.media2.exoplayer.external.x0;

import androidx.media2.exoplayer.external.c_2;
import androidx.media2.exoplayer.external.e0;

/**
 * A clock whose position advances with real time based on the playback parameters when started.
 */
public final class x implements m {

  private final b_2 b;

  private boolean c;
  private long e;
  private long d;
  private e0 f;

  public x(b_2 clock) {
    this.b = clock;
    f = e0.a;
  }

  /** Starts the clock. Does nothing if the clock is already started. */
  public void b() {
    if (!c) {
      // Store the underlying clock's reading at start; x() measures elapsed time from this base.
      e = b.c();
      c = true;
    }
  }

  /** Stops the clock. Does nothing if the clock is already stopped. */
  public void c() {
    if (c) {
      // Freeze the current position into d, so x() returns it unchanged while stopped.
      a(x());
      c = false;
    }
  }

  /**
   * Resets the position to the specified value.
   *
   * @param position The position to set.
   */
  public void a(long position) {
    this.d = position;
    if (c) {
      // Rebase the start reading, so time that passed before the reset is not added to the new
      // position.
      e = b.c();
    }
  }

  @Override
  public void e(e0 parameters) {
    // Store the current position as the new base, in case the playback speed has changed.
    if (c) {
      a(x());
    }
    this.f = parameters;
  }

  @Override
  public e0 g() {
    return f;
  }

  @Override
  public long x() {
    long position = d;
    if (c) {
      long elapsed = b.c() - e;
      position +=
          f.b == 1.0f
              ? c_2.a(elapsed)
              : f.a(elapsed);
    }
    return position;
  }
}
