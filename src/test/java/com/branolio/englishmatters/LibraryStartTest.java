/*
 * Robolectric tests of the app's start. They check the viewer version it records in the "viewer"
 * preferences, which library fragment LibraryActivity adds under the tag "libraryFragmentTag", and
 * that a new-task launch which is not the task root finishes at once. HtmlLibraryApplication adds
 * a Dagger override module whose AssetUtils reports the HTML library page as present. Only the
 * test whose Config names HtmlLibraryApplication uses it; the others run with the manifest's
 * MainApplication.
 */
package com.branolio.englishmatters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.branolio.englishmatters.persistence.UpgradeHelper;
import com.branolio.englishmatters.utils.AssetUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import dagger.Module;
import dagger.Provides;

/** The app's start and the library screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class LibraryStartTest
{
	/** The app with the publisher's HTML library page in its assets. */
	public static class HtmlLibraryApplication extends MainApplication
	{
		@Override
		protected List<Object> getModules()
		{
			// The base modules are copied into a new list and the override is appended. overrides
			// = true on HtmlLibraryModule lets its AssetUtils replace the one the base modules
			// bind.
			List<Object> modules = new ArrayList<Object>(super.getModules());
			modules.add(new HtmlLibraryModule());
			return modules;
		}
	}

	/**
	 * complete = false lets the module take the Context bound by another module. library = true
	 * stops Dagger from rejecting a provision that no injects list uses.
	 */
	@Module(overrides = true, library = true, complete = false)
	static class HtmlLibraryModule
	{
		@Provides @Singleton AssetUtils provideAssetUtils(Context context)
		{
			return new AssetUtils(context)
			{
				@Override
				public boolean isHtmlLibraryAvailable()
				{
					return true;
				}
			};
		}
	}

	@Test
	public void startRecordsTheViewerVersionAndOpensTheNativeLibrary()
	{
		MainApplication application = MainApplication.getApplication();
		SharedPreferences preferences = application.getSharedPreferences("viewer", Context.MODE_PRIVATE);
		// The version is already there because Robolectric creates the application, and so runs
		// its start, before each test method.
		assertEquals("32.5.3", preferences.getString("viewerVersion", null));
		// A second start finds the version recorded and keeps it.
		application.getApplicationGraph().get(UpgradeHelper.class).upgradeViewer();
		assertEquals("32.5.3", preferences.getString("viewerVersion", null));

		LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
		// With no HTML page reported in the assets, the tag holds the native fragment.
		assertTrue(activity.getFragmentManager().findFragmentByTag("libraryFragmentTag") instanceof NativeLibraryFragment);
	}

	@Test
	@Config(application = HtmlLibraryApplication.class)
	public void theHtmlLibraryShowsWhenItsPageIsInTheAssets()
	{
		LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
		assertTrue(activity.getFragmentManager().findFragmentByTag("libraryFragmentTag") instanceof HtmlLibraryFragment);
	}

	@Test
	public void aNewTaskLaunchThatIsNotTheRootFinishes()
	{
		// FLAG_ACTIVITY_NEW_TASK together with the non-root flag below is the case the activity
		// rejects; either one alone is not what is tested here.
		Intent intent = new Intent(Intent.ACTION_MAIN).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ActivityController<LibraryActivity> controller = Robolectric.buildActivity(LibraryActivity.class, intent);
		// The shadow flag is set before create(), so the activity already sees itself as not the
		// task root while it is being created.
		shadowOf(controller.get()).setIsTaskRoot(false);
		LibraryActivity activity = controller.create().get();
		assertTrue(activity.isFinishing());
		// No library fragment is added, because the activity finishes during create.
		assertEquals(null, activity.getFragmentManager().findFragmentByTag("libraryFragmentTag"));
	}
}
