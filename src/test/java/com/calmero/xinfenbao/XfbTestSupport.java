package com.calmero.xinfenbao;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.calmero.xinfenbao.location.LocationManager;
import com.calmero.xinfenbao.utils.UserController;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xfb.backend.BackendServer;
import xfb.backend.Store;

/** Base of the app's tests: a fresh backend stand-in per test, the server setting pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class XfbTestSupport {
	protected BackendServer server;
	protected Store store;

	@Before
	public void startBackend() {
		server = BackendServer.start(0);
		store = server.store();
		System.setProperty("xfb.server", server.url());
	}

	@After
	public void stopBackend() throws Exception {
		server.stop();
		System.clearProperty("xfb.server");
		// the app's singletons keep the first Application they saw; the next test makes its own
		clear(UserController.class, "mInstance");
		Field client = LocationManager.class.getDeclaredField("mLocationClient");
		client.setAccessible(true);
		LocationClient c = (LocationClient) client.get(LocationManager.getInstance());
		if (c != null) {
			c.stop();
		}
		clear(LocationManager.class, "mInstance");
		ImageLoader.getInstance().destroy();
	}

	private static void clear(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	static <T extends Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** Runs the main looper until cond holds (background requests post back to it). */
	protected static void waitFor(Callable<Boolean> cond) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (cond.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					fail("timed out waiting");
				}
				Thread.sleep(10);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Marks the seed member (mid 1) as logged in, as a login would. */
	protected static void signIn() {
		UserController uc = UserController.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
		uc.putUid("1");
		uc.changeLoginStatus(true);
	}
}
