package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import server.StandInServer;

/**
 * The host's part, standing in for the device that starts the app: it starts the backend
 * stand-in (seeded from stubs/host/seed.json), starts the manifest's launcher activity under
 * Robolectric, lets each screen that the app starts come up, prints the name of each activity
 * reached and saves a PNG of each under target/screens/. Where a screen waits for the user, it
 * gives the next tap of the system property host.taps (view id names, comma separated). Started by
 * the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
		StandInServer.seed(new String(Files.readAllBytes(Paths.get("stubs/host/seed.json")), StandardCharsets.UTF_8));
	}

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		String[] taps = System.getProperty("host.taps", "").split(",");
		int tap = 0;
		File dir = new File("target/screens");
		dir.mkdirs();
		ActivityController<? extends Activity> previous = null;
		for (int n = 1; next != null && n <= 20; n++) {
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			if (previous != null) {
				// as the device does: the screen left behind is paused and stopped, and destroyed once finished
				previous.pause().stop();
				if (previous.get().isFinishing()) {
					previous.destroy();
				}
			}
			previous = Robolectric.buildActivity(type, next).setup();
			Activity activity = previous.get();
			settle(Duration.ofMillis(200));
			System.out.println("activity reached: " + type.getName());
			save(activity, new File(dir, String.format("%02d-%s.png", n, type.getSimpleName())));
			settle(Duration.ofSeconds(5));
			next = shadowOf(app).getNextStartedActivity();
			// a screen that waits for the user gets the next tap of host.taps, as a user would give it
			while (next == null && tap < taps.length && tap(activity, taps[tap])) {
				System.out.println("tapped: " + taps[tap++]);
				settle(Duration.ofSeconds(1));
				next = shadowOf(app).getNextStartedActivity();
			}
		}
	}

	/** Taps the view of that id name, paging each ViewPager on to its last page first where needed. */
	static boolean tap(Activity activity, String name) throws InterruptedException {
		int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
		if (id == 0) {
			return false;
		}
		if (activity.findViewById(id) == null) {
			swipe(activity.getWindow().getDecorView());
			settle(Duration.ofMillis(500));
		}
		View view = activity.findViewById(id);
		return view != null && view.performClick();
	}

	static void swipe(View view) {
		if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
			((ViewPager) view).setCurrentItem(((ViewPager) view).getAdapter().getCount() - 1);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				swipe(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/** Lets the main looper run for the given time, with room for replies from the stand-in. */
	static void settle(Duration time) throws InterruptedException {
		for (long ms = 0; ms < time.toMillis(); ms += 100) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	static void save(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
