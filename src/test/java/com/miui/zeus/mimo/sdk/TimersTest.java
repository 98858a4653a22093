/*
 * Tests TickTimer's pause, resume and finish against the main looper's virtual clock, and checks
 * that RepeatTaskScheduler delivers its task to the main thread until it is cancelled.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimersTest {

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void tickTimerPausesResumesAndFinishesOnce() {
        List<String> heard = new ArrayList<>();
        TickTimer timer = new TickTimer(3000, 1000, new TickTimer.TickListener() {
            @Override
            public void onTick(long remaining) {
                heard.add(String.valueOf(remaining));
            }

            @Override
            public void onFinish() {
                heard.add("finish");
            }
        });
        timer.start();
        // Runs the immediate first tick, which reports the full 3000.
        idleFor(0);
        idleFor(1000);
        // After one second, 2000 has been heard; while paused, 5 s of idling adds nothing.
        timer.pause();
        idleFor(5000);
        assertEquals(List.of("3000", "2000"), heard);

        timer.resume();
        idleFor(3000);
        // On resume, the remaining 2000 is reported again, then 1000, then finish.
        assertEquals(List.of("3000", "2000", "2000", "1000", "finish"), heard);

        // paused and resumed after the end (the reward page does so when it leaves and regains the screen)
        timer.pause();
        timer.resume();
        idleFor(3000);
        // Still five entries: a pause and resume after the end bring no further tick or finish.
        assertEquals(5, heard.size());
    }

    @Test
    public void repeatedTaskRunsOnTheMainThreadUntilCancelled() throws Exception {
        List<Boolean> onMain = new ArrayList<>();
        RepeatTaskScheduler scheduler = new RepeatTaskScheduler();
        scheduler.scheduleRepeating(0, 10, () -> onMain.add(Looper.myLooper() == Looper.getMainLooper()));
        // The scheduler runs in real time rather than on the looper's clock, so the test sleeps
        // and then idles to run whatever was posted.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(onMain.size() >= 2);
        assertTrue(onMain.stream().allMatch(b -> b));

        scheduler.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        int runs = onMain.size();
        // Any task posted after cancel would show up as an extra entry after this wait.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(runs, onMain.size());
    }
}
