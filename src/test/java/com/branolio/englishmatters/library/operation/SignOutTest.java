/*
 * Exercises the sign-out operation against the test server and app from SignInTest, whose static
 * helpers (graph, writeData, setOnline, stopServer, await, menuItem) are imported. Each test puts
 * folios with chosen entitlement types into the graph's LibraryModel and persists them. It then
 * runs sign-out, either from the activity's menu or by starting a SignOut taken from the graph,
 * and waits until the operation is removed. Finally it checks the folios in memory and the rows
 * read back through the Folio DAO. The server is stopped once after all tests.
 */
package com.branolio.englishmatters.library.operation;

import static com.branolio.englishmatters.auth.SignInTest.*;
import static org.junit.Assert.*;

import com.branolio.englishmatters.LibraryActivity;
import com.branolio.englishmatters.auth.SignInTest;
import com.branolio.englishmatters.entitlement.EntitlementService;
import com.branolio.englishmatters.library.model.LibraryModel;
import com.branolio.englishmatters.model.Folio;
import com.branolio.englishmatters.model.vo.FolioDescriptor;
import com.branolio.englishmatters.persistence.PersistenceManager;
import com.branolio.englishmatters.utils.DeviceUtils;
import com.j256.ormlite.dao.Dao;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** "Sign out" logs out and brings the library's entitlements in line with the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignInTest.TestApp.class)
public class SignOutTest {
	public static class ContentViewerApp extends SignInTest.TestApp {
		@Override
		protected String extraSettings() {
			return "<AdobeContentViewer>true</AdobeContentViewer>";
		}
	}

	@AfterClass
	public static void stop() {
		stopServer();
	}

	/**
	 * Does nothing; it only serves as a current operation that sign-out is expected to cancel.
	 */
	static class Download extends FolioDownload {
		@Override
		protected void doWork() {
		}
	}

	/** Online, each folio with a product id takes what the server lists (after logout: the device's), others are cleared. */
	@Test
	public void signOutFromTheMenu() throws Exception {
		// Server data: one user with its password, and one entitlement for P1 under this device's
		// id, with type purchase, subscriber S1 and subscriber type individual.
		writeData("user reader@example.com secret",
				"entitlement " + graph().get(DeviceUtils.class).getDeviceId() + " P1 purchase S1 individual");
		LibraryModel library = graph().get(LibraryModel.class);
		// Three cases: P1 is listed by the server, P2 is not, and c has no product id.
		Folio listed = folio(library, "a", "P1", false, "integrator");
		Folio unlisted = folio(library, "b", "P2", false, "purchase");
		Folio noProduct = folio(library, "c", null, false, "integrator");
		Download download = new Download();
		// Gives the unlisted folio a running operation, which sign-out must cancel.
		unlisted.setCurrentStateChangingOperation(download);
		graph().get(EntitlementService.class).signIn("reader@example.com", "secret");
		LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();

		activity.onOptionsItemSelected(menuItem(activity, "Sign out"));
		// Sign-out runs as the library's current state-changing operation, so it is read right
		// after the menu selection.
		Operation<?> signOut = library.getCurrentStateChangingOperation();
		await(signOut::isRemoved);
		assertNull(signOut.getError());
		assertFalse(library.isSignedIn());
		assertNotNull(menuItem(activity, "Sign in"));
		// After logout the entitlement listed for the device id applies, so a takes purchase, S1
		// and individual.
		assertEquals(Arrays.asList("purchase", "S1", "individual"),
				Arrays.asList(listed.getEntitlementType(), listed.getSubscriberId(), listed.getSubscriberType()));
		assertEquals("", unlisted.getEntitlementType());
		assertTrue(download.isCancelled());
		// A folio without a product id keeps its entitlement.
		assertEquals("integrator", noProduct.getEntitlementType());
		// The stored rows match the in-memory changes.
		assertEquals("purchase", stored("a").getEntitlementType());
		assertEquals("", stored("b").getEntitlementType());
	}

	/** Offline, and online with the server stopped, only "integrator" entitlements are cleared. */
	@Test
	public void withoutTheServerOnlyIntegratorEntitlementsAreCleared() throws Exception {
		LibraryModel library = graph().get(LibraryModel.class);
		Folio integrator = folio(library, "a", "P1", false, "integrator");
		Folio bought = folio(library, "b", "P2", false, "purchase");

		// Offline, the integrator entitlement is cleared in memory and in the database, and the
		// purchase is kept.
		setOnline(false);
		runSignOut();
		assertEquals("", integrator.getEntitlementType());
		assertEquals("", stored("a").getEntitlementType());
		assertEquals("purchase", bought.getEntitlementType());

		setOnline(true);
		// Restores the integrator entitlement so the second run, online but with no server, can be
		// checked for the same outcome.
		integrator.updateWith("test", descriptor("integrator"));
		stopServer();
		runSignOut();
		assertEquals("", integrator.getEntitlementType());
		assertEquals("purchase", bought.getEntitlementType());
	}

	/** In the content viewer, folios not installed are removed from the library and the database. */
	@Test
	@Config(application = ContentViewerApp.class)
	public void contentViewerRemovesFoliosNotInstalled() throws Exception {
		LibraryModel library = graph().get(LibraryModel.class);
		library.getFolios().put("a", new Folio("a", "P1", "Installed", false, true));
		library.getFolios().put("b", new Folio("b", "P2", "Not installed", false, false));
		library.persist();

		runSignOut();
		assertTrue(library.getFolios().containsKey("a"));
		assertFalse(library.getFolios().containsKey("b"));
		assertNotNull(stored("a"));
		assertNull(stored("b"));
	}

	/**
	 * Starts a SignOut from the graph directly, calling postConstruct before start(), and waits
	 * until it is removed.
	 */
	private static void runSignOut() throws Exception {
		SignOut signOut = graph().get(SignOut.class);
		signOut.postConstruct();
		assertTrue(signOut.start());
		await(signOut::isRemoved);
	}

	private static Folio folio(LibraryModel library, String id, String productId, boolean free, String entitlementType) {
		// The title is the id; the folio is not installed.
		Folio folio = new Folio(id, productId, id, free, false);
		folio.updateWith("test", descriptor(entitlementType));
		library.getFolios().put(id, folio);
		library.persist();
		return folio;
	}

	private static FolioDescriptor descriptor(String entitlementType) {
		FolioDescriptor descriptor = new FolioDescriptor();
		descriptor.entitlementType = entitlementType;
		return descriptor;
	}

	private static Folio stored(String id) throws Exception {
		Dao<Folio, String> dao = graph().get(PersistenceManager.class).getDao(Folio.class);
		return dao.queryForId(id);
	}
}
