/*
 * Runs one game tick per timer firing: road, enemies, speed and traffic move only while ready and
 * not paused, but flags, timers and redraw always run.
 */
package src;

import java.util.TimerTask;

final class GameTimerTask extends TimerTask
{
    
    private RacingCanvas game;
    
    public GameTimerTask(final RacingCanvas game) {
        this.game = game;
    }
    
    
    public final void run() {
        if (RacingCanvas.ready && !RacingCanvas.paused) {
            this.game.updateRoad();
            this.game.updateEnemyRows();
            this.game.updateSpeed();
            this.game.updateTraffic();
        }
        this.game.updateFlags();
        this.game.updateTimers();
        this.game.redraw();
    }
}
