package src;

import org.junit.Test;

/** In a JVM of its own (see pom.xml): the race is set up before its first start. */
public class SmallScreenTest
{
    @Test
    public void raceRunsOnAScreenUnder128PixelsHigh() throws Exception {
        // what the race takes from getHeight() / 64 there
        Emulator.set(Emulator.get(Emulator.start(), "racingCanvas"), "tickPeriod", 1);
        Emulator.play();
    }
}
