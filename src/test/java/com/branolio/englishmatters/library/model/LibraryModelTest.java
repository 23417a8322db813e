/*
 * Tests the library's persistence and folio state under Robolectric. One test regenerates the
 * ORMLite config from ViewerDatabaseConfigUtil's class list and compares it with the packaged raw
 * resource. Another saves folios through the app graph's LibraryModel, watches LibraryViewModel's
 * list and change signal, and reads them back through a new model over a fresh PersistenceManager.
 * The rest check that Folio.updateWith reports only real changes, and that a FolioDownload,
 * subclassed here to block on latches, holds its folio's current operation while running and is
 * removed exactly once whether it succeeds, throws or is cancelled.
 */
package com.branolio.englishmatters.library.model;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.branolio.englishmatters.MainApplication;
import com.branolio.englishmatters.R;
import com.branolio.englishmatters.entitlement.EntitlementService;
import com.branolio.englishmatters.library.operation.FolioDownload;
import com.branolio.englishmatters.model.Folio;
import com.branolio.englishmatters.model.PropertyChange;
import com.branolio.englishmatters.model.vo.FolioDescriptor;
import com.branolio.englishmatters.persistence.PersistenceManager;
import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import dagger.ObjectGraph;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryModelTest {
	/** The packaged config is the config tool's current output: one table for each of its 11 classes. */
	@Test
	public void configToolOutputIsTheAppsConfig() throws Exception {
		// The class sits in the default package and is reached by reflection; setAccessible lets
		// the static CLASSES field be read even when not public, hence get(null).
		Field field = Class.forName("ViewerDatabaseConfigUtil").getDeclaredField("CLASSES");
		field.setAccessible(true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		OrmLiteConfigUtil.writeConfigFile(out, (Class<?>[]) field.get(null));
		List<String> written = configLines(out.toString("UTF-8"));
		// With the \A delimiter, next() returns the whole resource as one token.
		String packaged = new Scanner(RuntimeEnvironment.getApplication().getResources()
				.openRawResource(R.raw.ormlite_config), "UTF-8").useDelimiter("\\A").next();

		assertEquals(written, configLines(packaged));
		// Counts distinct dataClass= lines, one per persisted class, so the list must hold 11
		// classes.
		assertEquals(11, written.stream().filter(line -> line.startsWith("dataClass=")).distinct().count());
	}

	/** Folios saved by persist() come back after a restart; removed ones stay gone. */
	@Test
	public void persistedFoliosComeBackInANewModel() {
		ObjectGraph graph = MainApplication.getApplication().getApplicationGraph();
		LibraryModel model = graph.get(LibraryModel.class);
		LibraryViewModel viewModel = graph.get(LibraryViewModel.class);
		int[] viewChanges = {0};
		// Counts every change signal the view model dispatches from here on.
		viewModel.getChangedSignal().add(message -> viewChanges[0]++);
		model.getFolios().put("b", new Folio("b", "p.b", "Spring", false, true));
		model.getFolios().put("c", new Folio("c", "p.c", "Autumn", true, false));
		model.getFolios().put("a", new Folio("a", "p.a", "Spring", false, false));
		FolioDescriptor descriptor = new FolioDescriptor();
		descriptor.entitlementType = "integrator";
		descriptor.subscriberId = "s1";
		assertTrue(model.getFolios().get("a").updateWith("key", descriptor));
		model.persist();
		assertEquals(Arrays.asList("c", "a", "b"), ids(viewModel.getDisplayableFolios()));
		// Three dispatches in all after three puts, one update and one persist.
		assertEquals(3, viewChanges[0]);

		Folio removed = model.getFolios().get("c");
		// removeFolios drops c from the model and the displayed list; unpersist deletes its stored
		// row, which the restarted model below relies on.
		model.removeFolios("key", Arrays.asList(removed));
		removed.unpersist();
		assertEquals(Arrays.asList("a", "b"), ids(viewModel.getDisplayableFolios()));

		PersistenceManager database = new PersistenceManager(RuntimeEnvironment.getApplication());
		// The database is closed before getFolios is called, so the new model has read its folios
		// while being constructed.
		LibraryModel restarted = new LibraryModel(database, graph.get(EntitlementService.class));
		database.close();
		assertEquals(2, restarted.getFolios().size());
		Folio a = restarted.getFolios().get("a");
		assertEquals("p.a", a.getProductId());
		assertEquals("Spring", a.getTitle());
		assertEquals("integrator", a.getEntitlementType());
		assertEquals("s1", a.getSubscriberId());
		// The descriptor never set a subscriber type, so it stays null through the round trip.
		assertNull(a.getSubscriberType());
		assertTrue(restarted.getFolios().get("b").isInstalled());
	}

	@Test
	public void updateWithTellsAndDispatchesOnlyChanges() {
		Folio folio = new Folio("f", "p", "T", false, false);
		List<List<PropertyChange<Folio>>> dispatched = new ArrayList<>();
		folio.getChangedSignal().add(dispatched::add);
		FolioDescriptor descriptor = new FolioDescriptor();
		// An empty string still counts as a change and is dispatched with "" as its new value.
		descriptor.entitlementType = "";
		descriptor.subscriberType = "print";

		assertTrue(folio.updateWith("key", descriptor));
		// Same descriptor again: nothing differs, so false is returned and no second list is
		// dispatched.
		assertFalse(folio.updateWith("key", descriptor));
		assertEquals(1, dispatched.size());
		// Both changes arrive together in one list, entitlementType first and subscriberType
		// second.
		assertEquals("entitlementType", dispatched.get(0).get(0).getPropertyName());
		assertEquals("", dispatched.get(0).get(0).getNewValue());
		assertEquals("subscriberType", dispatched.get(0).get(1).getPropertyName());
		assertEquals(2, dispatched.get(0).size());
	}

	/** Success, a throw and cancel(): current operation of its folio while running, removed once. */
	@Test
	public void operationIsCurrentUntilRemovedOnce() throws Exception {
		Folio folio = new Folio("f", "p", "T", false, false);
		RuntimeException failure = new RuntimeException("boom");
		// Mode 0 succeeds, mode 1 throws failure from doWork, mode 2 is cancelled while doWork
		// blocks.
		for (int mode = 0; mode < 3; mode++) {
			Download download = new Download(folio, mode == 1 ? failure : null);
			int[] removals = {0};
			download.getRemovedSignal().add(operation -> removals[0]++);
			assertTrue(download.start());
			// Waits until doWork is running, so the folio's current operation has been set.
			download.started.await();
			assertSame(download, folio.getCurrentStateChangingOperation());
			assertTrue(folio.isDownloading());
			// A second operation on the same folio must refuse to start while one is current.
			assertFalse(new Download(folio, null).start());

			if (mode == 2) {
				download.cancel();
			} else {
				download.release.countDown();
			}
			download.done.await();
			// Polls up to 500 times, 10 ms apart (about 5 seconds), idling the main looper each
			// time so a posted removal can run.
			for (int i = 0; i < 500 && !download.isRemoved(); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			// Any second removal would have been posted by now.
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, removals[0]);
			assertNull(folio.getCurrentStateChangingOperation());
			assertFalse(folio.isDownloading());
			// A cancelled download's error is not checked.
			if (mode < 2) {
				assertSame(mode == 1 ? failure : null, download.getError());
			}
		}
	}

	/**
	 * doWork blocks between latches so the test decides when work ends; done counts down in
	 * finally, however doWork exits.
	 */
	static class Download extends FolioDownload {
		final CountDownLatch started = new CountDownLatch(1);
		final CountDownLatch release = new CountDownLatch(1);
		final CountDownLatch done = new CountDownLatch(1);
		private final RuntimeException _failure;

		Download(Folio folio, RuntimeException failure) {
			// The owner is set before start(); the assertions read the operation back from this
			// folio.
			setOwner(folio);
			_failure = failure;
		}

		@Override
		protected void doWork() throws Throwable {
			try {
				started.countDown();
				release.await();
				if (_failure != null) {
					throw _failure;
				}
			} finally {
				done.countDown();
			}
		}
	}

	private static List<String> configLines(String config) {
		// Splits on LF or CRLF so line endings don't affect the comparison.
		List<String> lines = new ArrayList<>(Arrays.asList(config.split("\r?\n")));
		// Drops the generation-time header on both sides, since it differs between runs.
		lines.removeIf(line -> line.startsWith("# generated on"));
		return lines;
	}

	private static List<String> ids(List<Folio> folios) {
		List<String> ids = new ArrayList<>();
		for (Folio folio : folios) {
			ids.add(folio.getId());
		}
		return ids;
	}
}
