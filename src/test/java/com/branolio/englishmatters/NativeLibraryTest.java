/*
 * Robolectric tests of the native library screen, on a w800dp portrait mdpi screen unless a test
 * changes the qualifiers. They cover how CoverGridView places the folios held in LibraryModel into
 * CoverGroup rows, how the column count follows the screen size, that a destroyed activity's grid
 * and adapter can be collected, and when the entitlement banner header shows. BannerApplication
 * and ViewerApplication add BannerModule, which overrides AssetUtils so the banner page counts as
 * present. It also overrides SettingsService, which parses whatever XML settings() returns. The
 * helpers read the app graph, build the activity and drain the main looper, and turn each row into
 * a string of titles.
 */
package com.branolio.englishmatters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;

import com.branolio.englishmatters.configuration.SettingsService;
import com.branolio.englishmatters.entitlement.EntitlementService;
import com.branolio.englishmatters.library.CoverGridView;
import com.branolio.englishmatters.library.CoverGroup;
import com.branolio.englishmatters.library.model.LibraryModel;
import com.branolio.englishmatters.model.Folio;
import com.branolio.englishmatters.utils.AssetUtils;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Singleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import dagger.Module;
import dagger.Provides;

/** The native library's cover grid and its entitlement banner. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp-port-mdpi")
public class NativeLibraryTest
{
	/** The app with the banner page in its assets and auto-hide on. */
	public static class BannerApplication extends MainApplication
	{
		@Override
		protected List<Object> getModules()
		{
			List<Object> modules = new ArrayList<Object>(super.getModules());
			// settings() is called here, while the graph's modules are gathered. A subclass that
			// overrides it, as ViewerApplication does, therefore changes the SettingsService the
			// whole app receives.
			modules.add(new BannerModule(settings()));
			return modules;
		}

		String settings()
		{
			return "<settings><AutoHideEntitlementBanner>true</AutoHideEntitlementBanner></settings>";
		}
	}

	/** The same, as the content viewer. */
	public static class ViewerApplication extends BannerApplication
	{
		@Override
		String settings()
		{
			// This replaces the parent's XML entirely, so there is no AutoHideEntitlementBanner
			// element, only the content-viewer flag.
			return "<settings><AdobeContentViewer>true</AdobeContentViewer></settings>";
		}
	}

	@Module(overrides = true, library = true, complete = false)
	static class BannerModule
	{
		private final String _settings;

		BannerModule(String settings)
		{
			_settings = settings;
		}

		@Provides @Singleton AssetUtils provideAssetUtils(Context context)
		{
			return new AssetUtils(context)
			{
				@Override
				public boolean evaluateBannerAvailability()
				{
					return true;
				}
			};
		}

		@Provides @Singleton SettingsService provideSettingsService()
		{
			// getBytes() uses the platform charset; the XML strings here are plain ASCII, so the
			// bytes are the same in any charset.
			return new SettingsService(new ByteArrayInputStream(_settings.getBytes()));
		}
	}

	private static <T> T get(Class<T> type)
	{
		return MainApplication.getApplication().getApplicationGraph().get(type);
	}

	private static CoverGridView showLibrary()
	{
		LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
		// Idling runs the work the activity posted during setup, so the grid's children exist
		// before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		return (CoverGridView) activity.findViewById(R.id.coverGrid);
	}

	private static void addFolios(String... titles)
	{
		for (String title : titles)
		{
			get(LibraryModel.class).getFolios().put("id" + title, new Folio("id" + title, null, title, true, false));
		}
	}

	/** The titles each row shows; empty slots are left out. */
	private static List<String> rows(CoverGridView grid)
	{
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++)
		{
			// Only CoverGroup children count as rows; header views, such as the spacer or the
			// banner, are skipped.
			if (grid.getChildAt(i) instanceof CoverGroup)
			{
				CoverGroup row = (CoverGroup) grid.getChildAt(i);
				String titles = "";
				for (int c = 0; c < row.getNumColumns(); c++)
				{
					// A short last row keeps hidden cover views in its unused columns. With 3
					// columns and titles g and h in that row, the row reads "gh", not "gh" plus an
					// empty slot.
					if (row.getCoverView(c).getVisibility() == View.VISIBLE)
					{
						titles += row.getCoverView(c).getText();
					}
				}
				rows.add(titles);
			}
		}
		return rows;
	}

	@Test
	public void theGridShowsEveryFolioInRowsAndFollowsTheViewModel()
	{
		addFolios("g", "c", "a", "e", "b", "f", "d");
		CoverGridView grid = showLibrary();
		// A tablet in portrait: 3 columns, the last row short; no banner page, only the spacer header.
		assertEquals(Arrays.asList("abc", "def", "g"), rows(grid));
		assertEquals(1, grid.getHeaderViewsCount());

		addFolios("h");
		shadowOf(Looper.getMainLooper()).idle();
		// Adding "h" makes 8 folios in 3 columns, so the rows hold 3, 3 and 2 titles, and the new
		// folio fills the second slot of the last row.
		assertEquals(Arrays.asList("abc", "def", "gh"), rows(grid));

		// Once its activity is destroyed, the models it followed keep neither the grid nor its adapter.
		ActivityController<LibraryActivity> controller = Robolectric.buildActivity(LibraryActivity.class).setup();
		grid = (CoverGridView) controller.get().findViewById(R.id.coverGrid);
		// Weak references let the test see whether anything still reaches the grid and its
		// adapter.
		WeakReference<Object> destroyedGrid = new WeakReference<Object>(grid);
		// getAdapter() returns the HeaderViewListAdapter that the headers bring, so the adapter
		// the grid was given is unwrapped first.
		WeakReference<Object> destroyedAdapter = new WeakReference<Object>(((HeaderViewListAdapter) grid.getAdapter()).getWrappedAdapter());
		controller.pause().stop().destroy();
		// The test's own strong references are dropped, otherwise the test itself would keep the
		// grid reachable.
		controller = null;
		grid = null;
		// System.gc() is only a request, so it is repeated, at most 20 times, until both
		// references clear. A listener still registered on a model would keep them reachable, and
		// the asserts below would fail.
		for (int i = 0; i < 20 && (destroyedGrid.get() != null || destroyedAdapter.get() != null); i++)
		{
			System.gc();
		}
		assertNull(destroyedGrid.get());
		assertNull(destroyedAdapter.get());
	}

	@Test
	public void theColumnCountFollowsWidthAndOrientation()
	{
		addFolios("a");
		String[] screens = { "w360dp-h640dp-port", "w640dp-h360dp-land", "w800dp-h1280dp-port", "w1280dp-h800dp-land" };
		int[] columns = { 2, 4, 3, 6 };
		for (int i = 0; i < screens.length; i++)
		{
			// The new qualifiers apply to the next activity that showLibrary builds. For example,
			// w640dp landscape must give 4 columns, while w800dp portrait gives 3.
			RuntimeEnvironment.setQualifiers(screens[i]);
			// Child 0 is the spacer header, so child 1 is the first row.
			CoverGroup row = (CoverGroup) showLibrary().getChildAt(1);
			assertEquals(screens[i], columns[i], row.getNumColumns());
		}
	}

	@Test
	@Config(application = BannerApplication.class)
	public void theBannerShowsWhileSignedOutAndHidesOnSignIn()
	{
		View banner = showLibrary().findViewById(R.id.entitlementBanner);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// The banner is a WebView; its shadow records the asset URL it was told to load.
		assertEquals("file:///android_asset/EntitlementBanner/index.html", shadowOf((WebView) banner).getLastLoadedUrl());

		get(EntitlementService.class).getAuthenticationChangedSignal().dispatch(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, banner.getVisibility());

		get(EntitlementService.class).getAuthenticationChangedSignal().dispatch(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	@Config(application = ViewerApplication.class)
	public void theContentViewerNeverShowsTheBanner()
	{
		CoverGridView grid = showLibrary();
		// With the content-viewer setting, no banner view is created at all, and the spacer is the
		// only header.
		assertNull(grid.findViewById(R.id.entitlementBanner));
		assertEquals(1, grid.getHeaderViewsCount());
	}
}
