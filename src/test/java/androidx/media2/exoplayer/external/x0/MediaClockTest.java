package androidx.media2.exoplayer.external.x0;

import static org.junit.Assert.assertEquals;

import androidx.media2.exoplayer.external.e0;

import org.junit.Test;

/** The media clock on a millisecond clock that the test moves by hand. */
public class MediaClockTest {

    private long now = 1000;

    @Test
    public void positionFollowsClockUntilStoppedAndRunsAtSpeed() {
        x clock = new x(() -> now);
        clock.b();
        now += 50;
        assertEquals(50_000, clock.x());
        clock.c();
        now += 70;
        assertEquals("frozen while stopped", 50_000, clock.x());
        clock.a(0);
        assertEquals(0, clock.x());

        clock.b();
        now += 10;
        clock.a(5_000);
        now += 10;
        assertEquals("a reset while running drops the time before it", 15_000, clock.x());
        clock.e(new e0(2f));
        now += 30;
        assertEquals("speed 2 keeps the position reached, then runs twice as fast", 75_000, clock.x());
    }
}
