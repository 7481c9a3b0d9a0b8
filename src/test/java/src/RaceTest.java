package src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The race as a player runs it from the menu, then the rules it rests on. */
public class RaceTest
{
    private static int get(final RacingCanvas race, final String name) throws Exception {
        return (Integer) Emulator.get(race, name);
    }

    /** Waits for the given number of score steps, 12 ticks each. */
    private static void ticks(final RacingCanvas race, final int steps) throws Exception {
        final int score = get(race, "score");
        // Waiting on score follows the race's own pace rather than a fixed sleep.
        Emulator.waitFor("the race to run", () -> get(race, "score") >= score + steps);
    }

    @Test
    public void raceFromMenuToCrashAndBack() throws Exception {
        final RacingCanvas race = Emulator.play();
        ticks(race, 1);
        // car 0 comes down the leftmost lane (HOST.md: the host can't collide with cars 1 to 3)
        race.keyPressed(-3);
        // adFinished is static, so a null owner reads it.
        Emulator.waitFor("the crash", () -> (Boolean) Emulator.get(null, "adFinished"));
        race.keyReleased(-3);
        assertTrue("the crash, not the tank, ended the run", get(race, "fuelLevel") > 0);
        assertFalse(RacingCanvas.ready);
        // The first -7 closes the end-of-run ad; the second leaves the race for the menu.
        race.keyPressed(-7);
        assertEquals(race.mainMode, race.mode);
        race.keyPressed(-7);
        Emulator.menu().keyPressed(-5);
        Emulator.waitFor("the race", () -> Emulator.current() == race);
        // A new start from the menu resets the run: score 1, level 1, adFinished false and a full
        // tank of width / 5, which is 35 on a 176 px screen.
        assertEquals(1, get(race, "score"));
        assertEquals(1, get(race, "level"));
        assertEquals(race.getWidth() / 5, get(race, "fuelLevel"));
        assertFalse((Boolean) Emulator.get(null, "adFinished"));
    }

    @Test
    public void levelAndSpeedStepAtScoreMultiples() throws Exception {
        final RacingCanvas race = Emulator.play();
        RacingCanvas.ready = false;
        // Each row holds a score, the expected level and the expected road speed: the level steps
        // at 100, 200 and 400, and the speed rises by 2 from 5.
        final int[][] steps = { { 100, 2, 7 }, { 200, 3, 9 }, { 400, 4, 11 } };
        for (final int[] step : steps) {
            // Each level-up brings an ad, so main mode is restored before the next score is set.
            race.mode = race.mainMode;
            Emulator.set(race, "score", step[0]);
            Emulator.waitFor("level " + step[1], () -> get(race, "level") == step[1]);
            assertEquals(step[2], get(race, "roadSpeed"));
            Emulator.waitFor("the level-up ad", () -> race.mode != race.mainMode);
        }
        // the level never drops back
        race.mode = race.mainMode;
        Emulator.set(race, "score", 600);
        Thread.sleep(100);
        assertEquals(4, get(race, "level"));
        assertEquals(11, get(race, "roadSpeed"));
        Emulator.play();
        assertEquals(1, get(race, "level"));
        assertEquals(5, get(race, "roadSpeed"));
    }

    @Test
    public void steeringStaysOnTheRoad() throws Exception {
        final RacingCanvas race = Emulator.play();
        race.keyPressed(-3);
        // Holding left stops the car at actorX 10; the right limit is 122.
        Emulator.waitFor("the left edge", () -> get(race, "actorX") == 10);
        ticks(race, 1);
        assertEquals(10, get(race, "actorX"));
        race.keyReleased(-3);
        // a touch on the right half of the middle band, then its release
        race.pointerPressed(150, 100);
        Emulator.waitFor("steering right", () -> get(race, "actorX") > 40);
        race.pointerReleased(150, 100);
        final int x = get(race, "actorX");
        ticks(race, 1);
        assertEquals(x, get(race, "actorX"));
        race.keyPressed(-4);
        Emulator.waitFor("the right edge", () -> get(race, "actorX") == 122);
        ticks(race, 1);
        assertEquals(122, get(race, "actorX"));
        race.keyReleased(-4);
    }

    @Test
    public void fuelDrainsRefillsAndRunsOut() throws Exception {
        final RacingCanvas race = Emulator.play();
        final int full = get(race, "fuelLevel");
        // the right edge is clear of the cars
        race.keyPressed(-4);
        Emulator.waitFor("the right edge", () -> get(race, "actorX") == 122);
        assertTrue(get(race, "fuelLevel") < full);
        // A near-empty tank brings the fuel truck.
        Emulator.set(race, "fuelLevel", 5);
        Emulator.waitFor("the fuel truck", () -> (Boolean) Emulator.get(race, "fuelFalling"));
        // the truck's lane, set once it falls, is put in front of the car
        Emulator.set(race, "fuelOffsetX", 122 - 14);
        Emulator.waitFor("the pickup", () -> get(race, "fuelLevel") == full);
        Emulator.waitFor("the truck to pass", () -> !(Boolean) Emulator.get(race, "fuelFalling"));

        // Below zero, the tank ends the run just as a crash does.
        Emulator.set(race, "fuelLevel", -1);
        Emulator.waitFor("the run to end", () -> (Boolean) Emulator.get(null, "adFinished"));
        assertFalse(RacingCanvas.ready);
    }

    @Test
    public void pauseAndBannerSelection() throws Exception {
        final RacingCanvas race = Emulator.play();
        race.keyPressed(-6);
        assertTrue(RacingCanvas.paused);
        final int score = get(race, "score");
        Thread.sleep(100);
        assertEquals(score, get(race, "score"));
        // the resume button, bottom left
        race.pointerPressed(5, 215);
        assertFalse(RacingCanvas.paused);
        ticks(race, 1);

        // from the road to the top banner, round to the bottom one and back
        final int[][] moves = { { -1, 0 }, { -1, 2 }, { -2, 0 }, { -2, 1 } };
        for (final int[] move : moves) {
            race.keyPressed(move[0]);
            assertEquals(move[1], get(race, "selection"));
        }
    }
}
