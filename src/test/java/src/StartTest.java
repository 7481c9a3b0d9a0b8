/*
 * Checks the first start, from splash to menu, and that a pause and resume brings back the race it
 * interrupted. Tests run in name order, so the splash test, which needs the MIDlet's first start
 * in this JVM, comes first.
 */
package src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Start and pause/resume; the splash is only seen by the first test. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest
{
    @Test
    public void menuFollowsSplash() throws Exception {
        Emulator.start();
        Emulator.waitFor("the splash", () -> Emulator.current() instanceof GameCanvas);
        final long shown = System.currentTimeMillis();
        Emulator.menu();
        // At the 100 ms timer the splash counts 1000 / 100 * 8 = 80 paints, about 8 s, and the 6 s
        // bound leaves room for timing slack.
        assertTrue("the splash lasts about 8 s", System.currentTimeMillis() - shown > 6000);
        assertEquals(176, mainFunda.SCREEN_WIDTH);
        assertEquals(220, mainFunda.SCREEN_HEIGHT);
    }

    @Test
    public void pauseAndResumeKeepTheScreen() throws Exception {
        final Sucker midlet = Emulator.start();
        final RacingCanvas race = Emulator.play();
        // pauseApp records the race as the screen to restore before another screen covers it.
        midlet.pauseApp();
        final Form call = new Form("incoming call");
        Display.getDisplay(midlet).setCurrent(call);
        Emulator.waitFor("another screen", () -> Emulator.current() == call);
        // As the MIDlet is already constructed, startApp resumes to the recorded screen instead of
        // building anew.
        midlet.startApp();
        Emulator.waitFor("the race again", () -> Emulator.current() == race);
        final int score = (Integer) Emulator.get(race, "score");
        Emulator.waitFor("the race going on", () -> (Integer) Emulator.get(race, "score") > score);
    }
}
