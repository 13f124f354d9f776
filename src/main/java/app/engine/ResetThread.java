package app.engine;

/**
 * 持有 GameScreen 引用、以给定 Runnable 为线程体的线程。
 */
final class ResetThread extends Thread {
    /**
     * Stored only as a reference. The thread's body is the Runnable passed to the constructor.
     */
    final GameScreen owner;

    /**
     * The thread runs task; owner is only held so others can read it.
     */
    ResetThread(GameScreen owner, Runnable task) {
        super(task);
        this.owner = owner;
    }
}
