/*
 * Launches the app's main activity with nobody logged in and checks the whole hand-off: the
 * application object is the app's own class, the launcher finishes itself at once, and the screen
 * it starts is the login page, recognised by its forgot-password text.
 */
package cn.melvirio.mredenvelope;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.ui.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTest {

	@Test
	public void launcherWithNoUserEndsOnLogin() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(main.isFinishing());
		Activity login = next(main);
		assertTrue(login instanceof LoginActivity);
		assertTrue(screen(login.getWindow().getDecorView()).contains("忘记密码"));
	}
}
