package game.yiqibababa.huale;

import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: {@code mvn -q test -Dtest=Play [-Dplay.script=FILE]}. Runs the game on a 540x960 mdpi
 * screen. Script lines: {@code wait MS}, {@code tap X Y}, {@code swipe X1 Y1 X2 Y2 MS},
 * {@code key NAME} (BACK, VOLUME_UP, ...), {@code shot NAME} (target/play/NAME.png), {@code start}
 * (ends the activities and starts the launcher again, saved preferences kept), {@code # comment};
 * X and Y in the game's 540x960 units. Without a script it runs to the main menu and saves one shot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w540dp-h960dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

	@Test
	public void play() throws Exception {
		// The default "" means no script.
		String script = System.getProperty("play.script", "");
		Device device = new Device(true);
		try {
			// A property passed through unexpanded, such as ${play.script}, counts as no script.
			if (script.isEmpty() || script.startsWith("${")) {
				assertTrue("no main menu", device.waitFor(() -> device.main() != null && GameView.screenState == 2, 20000));
				device.waitMs(1000);
				device.shot("menu");
				return;
			}
			for (String line : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8)) {
				// A blank line gives [""], so w[0] is empty and the line is skipped below.
				String[] w = line.trim().split("\\s+");
				if (w[0].isEmpty() || w[0].startsWith("#")) {
					continue;
				}
				// "-" before MainActivity is up, because screenState then still holds an earlier
				// run's value.
				System.out.println("[play] > " + line.trim() + "   (screenState "
						+ (device.main() == null ? "-" : String.valueOf(GameView.screenState)) + ")");
				switch (w[0]) {
				case "wait":
					// A missing argument or a bad number throws and ends the run.
					device.waitMs(Long.parseLong(w[1]));
					break;
				case "tap":
					device.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
					break;
				case "swipe":
					device.swipe(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]),
							Float.parseFloat(w[4]), Long.parseLong(w[5]));
					break;
				case "key":
					device.key(w[1]);
					break;
				case "shot":
					device.shot(w[1]);
					break;
				case "start":
					// close() stops the loop and empties the stack, so launch() starts from
					// nothing while preferences stay.
					device.close();
					device.launch();
					break;
				default:
					throw new IllegalArgumentException("unknown script line: " + line);
				}
				// Once the last activity has finished, for example by quitting, the rest of the
				// script is not run.
				if (device.front() == null) {
					System.out.println("[play] no activity left");
					break;
				}
			}
		} finally {
			// In finally, so the activities and the loop end even when a line throws.
			device.close();
		}
	}
}
