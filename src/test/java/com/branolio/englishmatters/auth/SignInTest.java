/*
 * Robolectric tests of signing in, against a local HTTP server that EntitlementServerStub.start
 * opens and that reads its accounts from a temporary data file. Each test rewrites that file with
 * writeData. TestApp replaces the modules with ApplicationModule and TestModule, whose
 * SettingsService points the DirectEntitlement endpoint at that server, with version 2 plus
 * whatever extraSettings() adds. The tests drive the library menu's sign-in dialog, LibraryModel's
 * state-changing operations and DirectEntitlementService directly. await pumps the main looper
 * while the network work runs elsewhere. The server is static, so it is started once and shared by
 * all tests of the class, then stopped after them.
 */
package com.branolio.englishmatters.auth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.branolio.englishmatters.ApplicationModule;
import com.branolio.englishmatters.LibraryActivity;
import com.branolio.englishmatters.MainApplication;
import com.branolio.englishmatters.ViewerExceptionCode;
import com.branolio.englishmatters.configuration.SettingsService;
import com.branolio.englishmatters.entitlement.DirectEntitlementParser;
import com.branolio.englishmatters.entitlement.DirectEntitlementParserException;
import com.branolio.englishmatters.entitlement.DirectEntitlementResponse;
import com.branolio.englishmatters.entitlement.DirectEntitlementService;
import com.branolio.englishmatters.entitlement.EntitlementService;
import com.branolio.englishmatters.entitlement.exceptions.EntitlementException;
import com.branolio.englishmatters.library.model.LibraryModel;
import com.branolio.englishmatters.library.operation.Operation;
import com.branolio.englishmatters.signal.SignalFactory;
import com.branolio.englishmatters.utils.DeviceUtils;
import com.branolio.englishmatters.utils.HttpUtils;
import com.sun.net.httpserver.HttpServer;

import dagger.Module;
import dagger.ObjectGraph;
import dagger.Provides;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.inject.Singleton;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Signing in from the library against the entitlement server's stand-in (stubs/). */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignInTest.TestApp.class)
public class SignInTest {
	/** The app with the direct entitlement endpoint (version 2) at the stand-in. */
	public static class TestApp extends MainApplication {
		@Override
		protected List<Object> getModules() {
			// super.getModules() is not used, so the graph is built from exactly these two
			// modules.
			return Arrays.<Object>asList(new ApplicationModule(this), new TestModule(extraSettings()));
		}

		protected String extraSettings() {
			return "";
		}
	}

	/**
	 * The injects list names the four types that direct() takes from the graph with get(); Dagger
	 * 1 only allows get() on types that some module lists.
	 */
	@Module(overrides = true, library = true, complete = false,
			injects = {SignalFactory.class, HttpUtils.class, DeviceUtils.class, DirectEntitlementParser.class})
	static class TestModule {
		private final String _extraSettings;

		TestModule(String extraSettings) {
			_extraSettings = extraSettings;
		}

		@Provides @Singleton SettingsService provideSettingsService() {
			// The graph is built when the application starts, so this call starts the server if no
			// earlier call has.
			return settings(endpoint(), 2, _extraSettings);
		}
	}

	private static HttpServer _server;
	private static Path _data;

	/** The stand-in, started on a free port on first use; its data file is written by each test. */
	public static synchronized String endpoint() {
		try {
			if (_server == null) {
				_data = Files.createTempFile("entitlement-data", ".txt");
				// The class is looked up by name, and its static start(int, Path) is invoked
				// reflectively. Port 0 lets the system choose a free port; the data file path
				// tells the server where to read accounts.
				_server = (HttpServer) Class.forName("EntitlementServerStub").getMethod("start", int.class, Path.class).invoke(null, 0, _data);
			}
		} catch (Exception e) {
			// Any failure, including a missing class, ends the test setup with an
			// IllegalStateException.
			throw new IllegalStateException(e);
		}
		// The URL carries the port the server actually bound, read back from its address.
		return "http://127.0.0.1:" + _server.getAddress().getPort();
	}

	@AfterClass
	public static synchronized void stopServer() {
		// This method is synchronized with endpoint(), so starting and stopping cannot interleave.
		// Setting the field to null lets a later endpoint() start a fresh server.
		if (_server != null) {
			_server.stop(0);
			_server = null;
		}
	}

	public static void writeData(String... lines) throws Exception {
		// endpoint() runs first, so the data file exists before it is written; Files.write
		// replaces its whole content, one line per argument.
		endpoint();
		Files.write(_data, Arrays.asList(lines));
	}

	static SettingsService settings(String endpoint, int version, String extra) {
		// The extra XML is appended after Endpoints, inside the root element. For example,
		// settings(url, 1, "") gives
		// <settings><Endpoints><DirectEntitlement>url</DirectEntitlement><DirectEntitlementVersion>1</DirectEntitlementVersion></Endpoints></settings>.
		return new SettingsService(new ByteArrayInputStream(("<settings><Endpoints><DirectEntitlement>" + endpoint
				+ "</DirectEntitlement><DirectEntitlementVersion>" + version + "</DirectEntitlementVersion></Endpoints>"
				+ extra + "</settings>").getBytes(StandardCharsets.UTF_8)));
	}

	public static ObjectGraph graph() {
		return MainApplication.getApplication().getApplicationGraph();
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// The condition is checked before the first idle, so a condition that already holds
		// returns at once.
		while (!condition.getAsBoolean()) {
			// Each round first fails the test if 10 s have passed, then runs main-looper work
			// posted meanwhile, then sleeps 10 ms so the other threads can progress.
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** The visible item of the activity's options menu with that title, or null. */
	public static MenuItem menuItem(Activity activity, String title) {
		// Idling first lets pending work that changes the menu finish before the menu is read.
		shadowOf(Looper.getMainLooper()).idle();
		Menu menu = shadowOf(activity).getOptionsMenu();
		for (int i = 0; i < menu.size(); i++) {
			// contentEquals compares the title's characters, since getTitle() returns a
			// CharSequence that need not be a String.
			if (menu.getItem(i).isVisible() && title.contentEquals(menu.getItem(i).getTitle())) {
				return menu.getItem(i);
			}
		}
		return null;
	}

	public static void setOnline(boolean online) {
		ConnectivityManager connectivity = (ConnectivityManager) MainApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection; online gives a connected Wi-Fi
		// network.
		shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** The menu's "Sign in" dialog reports an empty field and a wrong password, then signs in (version 2 body). */
	@Test
	public void signInFromTheMenu() throws Exception {
		// Two accounts: the test first tries the second account's password for the first user,
		// then the first user's own.
		writeData("user reader@example.com s&cret<1>", "user other@example.com other");
		LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
		LibraryModel library = graph().get(LibraryModel.class);
		assertNull(menuItem(activity, "Sign out"));
		activity.onOptionsItemSelected(menuItem(activity, "Sign in"));
		AuthenticationFragment dialog = (AuthenticationFragment) activity.getFragmentManager().findFragmentByTag("authDialog");
		ViewGroup form = (ViewGroup) dialog.getView();
		// The form's children are taken by position: 0 is the user name, 1 the password, 2 the
		// error text, and 3 the submit button.
		EditText user = (EditText) form.getChildAt(0);
		EditText password = (EditText) form.getChildAt(1);
		TextView error = (TextView) form.getChildAt(2);

		user.setText("reader@example.com");
		form.getChildAt(3).performClick();
		// With the password left empty, the field shows an error and no operation is started.
		assertNotNull(password.getError());
		assertNull(library.getCurrentStateChangingOperation());

		password.setText("other");
		// A wrong password starts an operation and shows a progress dialog while it runs.
		form.getChildAt(3).performClick();
		Operation<?> wrong = library.getCurrentStateChangingOperation();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		await(wrong::isRemoved);
		// Once the operation is removed, its error carries INVALID_CREDENTIALS. The progress
		// dialog has closed, the error's message is shown in the form, and the sign-in dialog
		// stays open.
		assertEquals(ViewerExceptionCode.INVALID_CREDENTIALS, ((EntitlementException) wrong.getError()).getErrorCode());
		assertFalse(progress.isShowing());
		assertEquals(wrong.getError().getMessage(), error.getText().toString());
		assertTrue(dialog.isAdded());

		password.setText("s&cret<1>");
		form.getChildAt(3).performClick();
		// With the right password, the operation ends without error, the dialog is removed, the
		// library is signed in, and the menu offers Sign out.
		Operation<?> right = library.getCurrentStateChangingOperation();
		await(right::isRemoved);
		assertNull(right.getError());
		assertNull(activity.getFragmentManager().findFragmentByTag("authDialog"));
		assertTrue(library.isSignedIn());
		assertEquals("reader@example.com", graph().get(EntitlementService.class).getUserName());
		assertNotNull(menuItem(activity, "Sign out"));
	}

	/** A sign-in asked while another state-changing operation runs starts once that one is removed. */
	@Test
	public void signInWaitsForTheRunningOperation() throws Exception {
		writeData("user reader@example.com secret");
		LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
		LibraryModel library = graph().get(LibraryModel.class);
		CountDownLatch release = new CountDownLatch(1);
		// Its doWork blocks on the latch, so this operation keeps running until countDown() is
		// called.
		Operation<Void> running = new Operation<Void>(true) {
			@Override
			protected void doWork() throws Throwable {
				release.await();
			}
		};
		// The owner is set before start(); start() returning true shows the operation was
		// accepted.
		running.setOwner(library);
		assertTrue(running.start());

		// While the other operation runs, signIn returns null, yet the sign-in still takes place
		// once the latch is released, as the await on isSignedIn shows.
		assertNull(activity.signIn("reader@example.com", "secret"));
		release.countDown();
		await(library::isSignedIn);
	}

	/** Version 1 sends the pair in the query; a non-2xx status, an unset endpoint, offline; the parse. */
	@Test
	public void directEntitlementRequest() throws Exception {
		writeData("user reader@example.com secret");
		// direct() builds a fresh DirectEntitlementService for each settings object and reuses the
		// graph's other dependencies, so one test can try several endpoint setups.
		DirectEntitlementResponse signedIn = direct(settings(endpoint(), 1, "")).getToken("reader@example.com", "secret");
		assertEquals(200, signedIn.httpResponseCode);
		assertNotNull(signedIn.token);
		DirectEntitlementResponse rejected = direct(settings(endpoint(), 1, "")).getToken("reader@example.com", "wrong");
		// A rejected pair comes back as status 401, errorCode "InvalidCredentials" and no token.
		assertEquals(401, rejected.httpResponseCode);
		assertEquals("InvalidCredentials", rejected.errorCode);
		assertNull(rejected.token);
		// A path the server does not serve yields 404 as the response code rather than an
		// exception.
		assertEquals(404, direct(settings(endpoint() + "/missing", 2, "")).getToken("reader@example.com", "secret").httpResponseCode);
		// With no DirectEntitlement endpoint configured, the response code is -1; going offline
		// below gives -1 as well.
		assertEquals(-1, direct(new SettingsService(new ByteArrayInputStream("<settings/>".getBytes()))).getToken("reader@example.com", "secret").httpResponseCode);

		setOnline(false);
		assertEquals(-1, direct(settings(endpoint(), 2, "")).getToken("reader@example.com", "secret").httpResponseCode);
		try {
			// Through EntitlementService, the same offline state surfaces as an
			// EntitlementException with NETWORK_UNAVAILABLE.
			graph().get(EntitlementService.class).signIn("reader@example.com", "secret");
			fail();
		} catch (EntitlementException e) {
			assertEquals(ViewerExceptionCode.NETWORK_UNAVAILABLE, e.getErrorCode());
		}

		try {
			// A non-numeric httpResponseCode attribute makes the parser throw
			// DirectEntitlementParserException, with the NumberFormatException as its cause.
			graph().get(DirectEntitlementParser.class).parseSignInResponse(new ByteArrayInputStream("<result httpResponseCode=\"OK\"/>".getBytes()));
			fail();
		} catch (DirectEntitlementParserException e) {
			assertTrue(e.getCause() instanceof NumberFormatException);
		}
	}

	private static DirectEntitlementService direct(SettingsService settings) {
		ObjectGraph graph = graph();
		return new DirectEntitlementService(graph.get(SignalFactory.class), graph.get(HttpUtils.class), settings,
				graph.get(DeviceUtils.class), graph.get(DirectEntitlementParser.class));
	}
}
