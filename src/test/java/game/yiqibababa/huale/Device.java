package game.yiqibababa.huale;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part of a device for Play and the tests: starts the manifest's launcher activity and
 * every activity it starts, draws the front activity's window every frame as a display would (several
 * screen changes happen in onDraw), runs the main looper, and sends taps, swipes and keys in the game's
 * 540x960 units. Test classes using it run with
 * {@code @Config(qualifiers = "w540dp-h960dp-mdpi") @GraphicsMode(GraphicsMode.Mode.NATIVE)}.
 */
public final class Device {
	public static final int FRAME_MS = 16;

	/**
	 * Back to front: the last entry is the activity on screen.
	 */
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/** Every screenState seen since the launch, in order, without repeats. */
	public final List<Integer> states = new ArrayList<>();
	/**
	 * Matches the 540x960 qualifiers; redrawn in place every frame, and shot() writes whatever it
	 * last held.
	 */
	final Bitmap frame = Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888);
	boolean print;
	Dialog dialog;

	public Device(boolean print) {
		this.print = print;
		// Without media info MediaPlayer.create returns null; with it, it returns a prepared player.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// A device shows the first frame at once; here the first activity costs seconds of loading,
		// so a plain one is started first, or the game's real-time splash is over before it is drawn.
		Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();
		launch();
	}

	/** Starts the manifest's launcher activity as a new process would (saved preferences stay). */
	public void launch() {
		// A new process: the launch-ad library's singletons start from none.
		for (String name : new String[] {"com.calrotec.fullad.AdManager", "com.calrotec.fullad.AdLoader",
				"com.calrotec.fullad.data.ConfigReader"}) {
			try {
				Field instance = Class.forName(name).getDeclaredField("instance");
				instance.setAccessible(true);
				instance.set(null, null);
			} catch (ReflectiveOperationException e) {
				// not in this tree
			}
		}
		// Each launch records its states from an empty list.
		states.clear();
		Context context = RuntimeEnvironment.getApplication();
		start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		frame();
	}

	public Activity front() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	public MainActivity main() {
		for (ActivityController<? extends Activity> c : stack) {
			if (c.get() instanceof MainActivity) {
				return (MainActivity) c.get();
			}
		}
		return null;
	}

	void start(Intent intent) {
		String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
		if (name == null) {
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
			name = info == null ? null : info.activityInfo.name;
		}
		Class<? extends Activity> type;
		try {
			// A null name or a class that is not an Activity lands in the catch, so the intent is
			// logged and skipped.
			type = Class.forName(name).asSubclass(Activity.class);
		} catch (Exception e) {
			log("no activity for " + intent);
			return;
		}
		log("start " + name);
		// Pause the old front, create and resume the new one, and only then stop the old one, the
		// order Android uses.
		ActivityController<? extends Activity> back = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (back != null) {
			back.pause();
		}
		stack.add(Robolectric.buildActivity(type, intent).setup());
		if (back != null) {
			back.stop();
		}
	}

	/** One display frame: follows started and finished activities, draws, runs the looper for a frame. */
	public void frame() {
		long t = System.currentTimeMillis();
		Intent next;
		// The loop reads the front again each time, so an activity that starts another while it is
		// created is followed at once.
		while (front() != null && (next = shadowOf(front()).getNextStartedActivity()) != null) {
			start(next);
		}
		ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		// Going backwards keeps remove(i) from shifting entries not yet visited.
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = stack.get(i);
			if (c.get().isFinishing()) {
				log("finish " + c.get().getClass().getName());
				stack.remove(i);
				// A finishing front is only paused here; it is stopped and destroyed below, after
				// the activity beneath it has resumed.
				if (c == top) {
					c.pause();
				} else {
					c.destroy();
				}
			}
		}
		if (top != null && top.get().isFinishing()) {
			if (!stack.isEmpty()) {
				stack.get(stack.size() - 1).restart().resume();
			}
			top.stop().destroy();
		}
		if (front() != null) {
			front().getWindow().getDecorView().draw(new Canvas(frame));
		}
		// Advances the main looper's clock by one frame and runs whatever falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
		// screenState is the game's only once its activity is up; before, it is an earlier run's.
		if (main() != null && (states.isEmpty() || states.get(states.size() - 1) != GameView.screenState)) {
			states.add(GameView.screenState);
			log("screenState " + GameView.screenState);
		}
		Dialog shown = ShadowDialog.getLatestDialog();
		// Each newly shown dialog is logged once.
		if (shown != dialog && shown != null && shown.isShowing()) {
			dialog = shown;
			log("dialog " + shown.getClass().getName());
		}
		// Pads each frame to at least FRAME_MS of wall-clock time, because waitMs and waitFor
		// measure that clock. A slow frame is not made up.
		long rest = FRAME_MS - (System.currentTimeMillis() - t);
		if (rest > 0) {
			try {
				Thread.sleep(rest);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	public void waitMs(long ms) {
		// Wall-clock time, so waitMs(1000) runs about 62 frames or fewer; ms <= 0 runs none.
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end;) {
			frame();
		}
	}

	/** Runs frames until the condition holds; false if maxMs pass first. */
	public boolean waitFor(BooleanSupplier condition, long maxMs) {
		// The condition is checked before each frame, so one that already holds returns true with
		// no frame. The timeout can overrun by one frame.
		for (long end = System.currentTimeMillis() + maxMs; !condition.getAsBoolean();) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			frame();
		}
		return true;
	}

	void touch(int action, float x, float y) {
		View decor = front().getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		// Scales game units to the decor's pixels. For example, x = 270 on a 1080-pixel-wide decor
		// becomes 540.
		MotionEvent e = MotionEvent.obtain(now, now, action, x * decor.getWidth() / 540f, y * decor.getHeight() / 960f, 0);
		decor.dispatchTouchEvent(e);
		e.recycle();
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// A frame between down and up, so the game sees the two events in different frames.
		frame();
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	public void swipe(float x1, float y1, float x2, float y2, long ms) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frame();
		// At least one move. For example, ms = 100 gives 100 / 16 = 6 moves, the last exactly at
		// (x2, y2).
		long steps = Math.max(1, ms / FRAME_MS);
		for (long i = 1; i <= steps; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
			frame();
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frame();
	}

	/** A key by its KeyEvent name without the KEYCODE_ prefix, e.g. BACK or VOLUME_UP. */
	public void key(String name) {
		int code;
		try {
			// "BACK" reads KEYCODE_BACK; an unknown name throws instead of sending some other key.
			code = KeyEvent.class.getField("KEYCODE_" + name).getInt(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("unknown key " + name);
		}
		View decor = front().getWindow().getDecorView();
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		frame();
	}

	/** Writes the last drawn frame to target/play/NAME.png. */
	public File shot(String name) throws IOException {
		// Relative to the working directory.
		File file = new File("target/play/" + name + ".png");
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument has no effect.
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		log("shot " + file);
		return file;
	}

	/** Ends the activities and, as the end of the process would, the game loop thread. */
	public void close() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			// Only the front activity was resumed; the ones beneath were already stopped in
			// start(), so they only need destroying.
			if (i == stack.size() - 1) {
				stack.get(i).pause().stop();
			}
			stack.get(i).destroy();
		}
		stack.clear();
		GameView.running = false;
		// Leaves the loop thread 100 ms to see the flag before the caller goes on.
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	void log(String text) {
		if (print) {
			System.out.println("[play] " + text);
		}
	}
}
