package cn.melvirio.mredenvelope;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The program's start (README): the launcher under Robolectric against the server stand-in; prints the screen. */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart extends AppTest {

	@Test
	public void start() {
		Activity shown = Robolectric.buildActivity(MainActivity.class).setup().get();
		while (shown.isFinishing() && shadowOf(shown).peekNextStartedActivity() != null) {
			shown = next(shown);
		}
		settle();
		System.out.println("== " + shown.getClass().getSimpleName() + " ==");
		System.out.println(screen(shown.getWindow().getDecorView()));
	}
}
