package src;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.Assert;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game once in this JVM in MicroEmulator's Headless runner, and drives it as a player
 * would.
 */
final class Emulator
{
    interface Condition
    {
        boolean holds() throws Exception;
    }

    private static Sucker midlet;

    /**
     * Every test in one JVM gets this same MIDlet, so state one test leaves behind is seen by the
     * next.
     */
    static synchronized Sucker start() {
        if (midlet == null) {
            Headless.main(new String[] { "--usesystemclassloader", "src.Sucker" });
            midlet = (Sucker) MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }

    static Displayable current() {
        return Display.getDisplay(start()).getCurrent();
    }

    static void waitFor(final String what, final Condition condition) throws Exception {
        // 20 s leaves room for the splash, which lasts about 8 s.
        final long deadline = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > deadline) {
                Assert.fail("timed out waiting for " + what);
            }
            Thread.sleep(5);
        }
    }

    /** The menu, once the splash has handed over to it. */
    static GameController menu() throws Exception {
        waitFor("the menu", () -> current() instanceof GameController);
        return (GameController) current();
    }

    /** Back to the menu, Play, then fire through the intro until the countdown ends. */
    static RacingCanvas play() throws Exception {
        // Null means the MIDlet has not yet set its first screen.
        waitFor("the splash to end", () -> current() != null && !(current() instanceof GameCanvas));
        // showMenu works from any screen, so play also suits a race or ad left by an earlier test.
        start().showMenu();
        menu().keyPressed(-5);
        waitFor("the race", () -> current() instanceof RacingCanvas);
        final RacingCanvas race = (RacingCanvas) current();
        race.keyPressed(-5);
        waitFor("the countdown", () -> RacingCanvas.ready);
        return race;
    }

    /** What the game prints while the action runs. */
    static String output(final Runnable action) {
        // System.out is swapped for the whole JVM, so prints from other threads during the action
        // land in the buffer too.
        final PrintStream out = System.out;
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            action.run();
        }
        finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    /** A private field: owner null reads a static one of the race. */
    static Object get(final Object owner, final String name) throws Exception {
        return field(owner, name).get(owner);
    }

    static void set(final Object owner, final String name, final Object value) throws Exception {
        field(owner, name).set(owner, value);
    }

    private static Field field(final Object owner, final String name) throws Exception {
        // getDeclaredField sees only fields declared on that exact class, not inherited ones.
        final Field field = (owner == null ? RacingCanvas.class : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
