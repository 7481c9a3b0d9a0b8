/*
 * Drives the main menu with key codes and taps on the emulated 176 by 220 screen, and checks its
 * selection, state and sub-screens through the menu's own fields. Both tests share the one MIDlet
 * that Emulator starts in this JVM.
 */
package src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.app.ui.Message;

public class MenuTest
{
    @Test
    public void menuKeysAndTaps() throws Exception {
        final GameController menu = Emulator.menu();
        // Play, Options, Exit, bottom banner, then round to the top banner
        for (int index = 2; index <= 4; ++index) {
            // Key -2 moves down one row; from Play at row 1, three presses reach rows 2, 3 and 4.
            menu.keyPressed(-2);
            assertEquals(index, menu.selectedIndex);
        }
        // A fourth press wraps from row 4 to row 0, and the up key -1 wraps back the other way.
        menu.keyPressed(-2);
        assertEquals(0, menu.selectedIndex);
        menu.keyPressed(-1);
        assertEquals(4, menu.selectedIndex);
        final StringBuffer messages = new StringBuffer();
        // The opened page arrives as an emulator message, so a listener collects the message text
        // for waitFor to poll.
        Message.addListener((level, title, text, error) -> messages.append(text));
        // Key 49, pressed with row 4 selected, must open the privacy page.
        menu.keyPressed(49);
        Emulator.waitFor("the privacy page", () -> messages.indexOf("privacy-policy.html") >= 0);

        // a tap on the second row opens the options list
        menu.pointerPressed(88, 110);
        // Any state other than menuState shows that the tap left the menu.
        assertNotEquals(menu.menuState, menu.currentState);
        menu.keyPressed(-7);
        assertEquals(menu.menuState, menu.currentState);
        // the blank space below the third row
        assertEquals("", Emulator.output(() -> menu.pointerPressed(88, 160)));

        // From here -5 must reach the race, and -7 in the race must hand the same menu back.
        menu.keyPressed(-5);
        Emulator.waitFor("the race", () -> Emulator.current() instanceof RacingCanvas);
        ((RacingCanvas) Emulator.current()).keyPressed(-7);
        Emulator.waitFor("the menu again", () -> Emulator.current() == menu);
    }

    @Test
    public void optionsEntriesAndBack() throws Exception {
        final GameController menu = Emulator.menu();
        final Image screen = Image.createImage(176, 220);
        // Back once first so that every pass starts from the menu state.
        menu.keyPressed(-7);
        for (int entry = 1; entry <= 3; ++entry) {
            // Each pass moves from Play down to Options and opens its list with -5.
            menu.keyPressed(-2);
            menu.keyPressed(-5);
            // Entry n needs n - 1 further down presses inside the list before -5 opens it.
            for (int row = 1; row < entry; ++row) {
                menu.keyPressed(-2);
            }
            menu.keyPressed(-5);
            assertEquals(entry, menu.subScreen);
            // Painting each sub-screen onto an off-screen image runs its drawing code.
            menu.paint(screen.getGraphics());
            if (entry == 1) {
                // the back button in the bottom-right corner
                menu.pointerPressed(170, 215);
                menu.pointerReleased(170, 215);
            }
            else {
                menu.keyPressed(-7);
            }
            // Leaving a sub-screen returns straight to the menu with Play selected, so each pass
            // begins with one down press again.
            assertEquals(menu.menuState, menu.currentState);
            assertEquals(menu.playIndex, menu.selectedIndex);
        }
    }
}
