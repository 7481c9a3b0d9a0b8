package src;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** In a JVM of its own (see pom.xml): it ends the MIDlet. */
public class ExitTest
{
    @Test
    public void exitEndsTheMidlet() throws Exception {
        final Sucker midlet = Emulator.start();
        final GameController menu = Emulator.menu();
        // Two steps down from Play reach Exit, which fire then selects.
        menu.keyPressed(-2);
        menu.keyPressed(-2);
        menu.keyPressed(-5);
        Emulator.waitFor("the MIDlet to end", () -> MIDletBridge.getMIDletContext(midlet) == null);
    }
}
