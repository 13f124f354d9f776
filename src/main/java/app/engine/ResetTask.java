/*
 * Runs as a thread body: it saves the ranking, marks the pending display with its timer at zero,
 * then saves stats.
 */
package app.engine;

/**
 * 调用 saveRanking()，重置待显示状态与计时，然后调用 saveStats()。
 */
final class ResetTask implements Runnable {
    final GameScreen owner;

    ResetTask(GameScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.saveRanking();
        owner.pendingShow = true;
        owner.pendingTimer = 0;
        owner.saveStats();
    }
}
