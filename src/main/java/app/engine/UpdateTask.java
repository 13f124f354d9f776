/*
 * Adds the static per-slot counts into four group totals and into the score, then calls the
 * owner's ranking save, bounce stop and stats save in that order.
 */
package app.engine;

/**
 * 按槽位统计各组计数并累加分数与奖励分，然后调用 saveRanking()、stopBounce()、saveStats()。
 */
final class UpdateTask implements Runnable {
    final GameScreen owner;

    UpdateTask(GameScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Every nonzero slot adds count times typeScores[i] to score, so typeScores must be at
        // least as long as slotCounts; e.g. 3 hits in slot 16 with a type score of 10 add 3 to
        // countGroup1 and 30 to score. A slot past 24 changes only the score.
        for (int i = 0; i < GameScreen.slotCounts.length; i++) {
            if (GameScreen.slotCounts[i] != 0) {
                if (i >= 0 && i <= 15) {
                    owner.countGroup4 += GameScreen.slotCounts[i];
                } else if (i == 16 || i == 22 || i == 19) {
                    owner.countGroup1 += GameScreen.slotCounts[i];
                } else if (i == 17 || i == 20 || i == 23) {
                    owner.countGroup2 += GameScreen.slotCounts[i];
                } else if (i == 18 || i == 21 || i == 24) {
                    owner.countGroup3 += GameScreen.slotCounts[i];
                }
                owner.score += GameScreen.slotCounts[i] * owner.typeScores[i];
            }
        }

        if (!owner.tapEnabled) {
            owner.showBubble = false;
        }

        // bonusScore is added once, after the loop and before saveRanking() runs.
        owner.score += GameScreen.bonusScore;
        owner.saveRanking();
        owner.stopBounce();
        owner.saveStats();
    }
}
