package src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class AdTest
{
    /** Holding right keeps clear of the cars until a level-up or an empty tank brings the ad. */
    private static RacingCanvas raceUntilAd() throws Exception {
        final RacingCanvas race = Emulator.play();
        race.keyPressed(-4);
        Emulator.waitFor("the full-screen ad", () -> race.mode != race.mainMode);
        race.keyReleased(-4);
        return race;
    }

    @Test
    public void fullScreenAdSkipsAndOpens() throws Exception {
        final RacingCanvas race = raceUntilAd();
        // Key -7 closes the ad with nothing printed and returns to the race.
        assertEquals("", Emulator.output(() -> race.keyPressed(-7)));
        assertEquals(race.mainMode, race.mode);

        // The race screen is a single instance, so race still refers to it.
        raceUntilAd();
        assertTrue(Emulator.output(() -> race.keyPressed(-6)).contains("Ad opened"));
        assertEquals(race.mainMode, race.mode);

        // the ad network has served no image yet
        Sucker.adImgV = null;
        race.mode = (Integer) Emulator.get(race, "adMode");
        // Passes as long as painting the ad with no image does not throw.
        race.paint(Image.createImage(176, 220).getGraphics());
    }
}
