/*
 * Drives a StandaloneMediaClock on a millisecond reading the test moves by hand, since the lambda
 * returns the field now. It checks positions in microseconds across start, stop, reset and a speed
 * change.
 */
package androidx.media2.exoplayer.external.util;

import static org.junit.Assert.assertEquals;

import androidx.media2.exoplayer.external.PlaybackParameters;

import org.junit.Test;

/** The media clock on a millisecond clock that the test moves by hand. */
public class MediaClockTest {

    private long now = 1000;

    @Test
    public void positionFollowsClockUntilStoppedAndRunsAtSpeed() {
        StandaloneMediaClock clock = new StandaloneMediaClock(() -> now);
        clock.start();
        now += 50;
        // 50 ms of elapsed time since start is 50 × 1000 = 50,000 us.
        assertEquals(50_000, clock.getPositionUs());
        clock.stop();
        now += 70;
        assertEquals("frozen while stopped", 50_000, clock.getPositionUs());
        clock.resetPosition(0);
        assertEquals(0, clock.getPositionUs());

        clock.start();
        now += 10;
        clock.resetPosition(5_000);
        now += 10;
        // The reset to 5,000 us comes 10 ms after start and is followed by 10 more ms, giving
        // 5,000 + 10,000 = 15,000 us.
        assertEquals("a reset while running drops the time before it", 15_000, clock.getPositionUs());
        clock.setPlaybackParameters(new PlaybackParameters(2f));
        now += 30;
        // The position of 15,000 us reached before the change is kept, then 30 ms at speed 2 adds
        // 60,000 us, for a total of 75,000 us.
        assertEquals("speed 2 keeps the position reached, then runs twice as fast", 75_000, clock.getPositionUs());
    }
}
