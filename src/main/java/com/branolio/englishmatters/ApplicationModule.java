/*
 * Dagger module for the application's object graph. It hands out the one MainApplication instance
 * whenever a Context or an Application is injected. Wherever an AuthenticationProvider is
 * injected, it supplies the singleton EntitlementService. So the sign-in state that
 * EntitlementService keeps is the same object that AuthenticationProvider users read and observe.
 * library = true lets the module declare bindings that no class in the injects list consumes.
 */
package com.branolio.englishmatters;

import android.app.Application;
import android.content.Context;

import com.branolio.englishmatters.analytics.TrackerService;
import com.branolio.englishmatters.auth.AuthenticationFragment;
import com.branolio.englishmatters.auth.AuthenticationProvider;
import com.branolio.englishmatters.entitlement.EntitlementService;
import com.branolio.englishmatters.folioview.controller.NavigationController;
import com.branolio.englishmatters.folioview.model.FolioViewModel;
import com.branolio.englishmatters.jsapi.LibraryApiMediator;
import com.branolio.englishmatters.jsapi.ReadingApiMediator;
import com.branolio.englishmatters.library.CoverGridView;
import com.branolio.englishmatters.library.model.LibraryModel;
import com.branolio.englishmatters.library.model.LibraryViewModel;
import com.branolio.englishmatters.library.operation.SignIn;
import com.branolio.englishmatters.library.operation.SignOut;
import com.branolio.englishmatters.persistence.PersistenceManager;
import com.branolio.englishmatters.persistence.UpgradeHelper;
import com.branolio.englishmatters.webview.DpsWebViewClient;
import com.branolio.englishmatters.webview.DpsWebViewGestureListener;
import com.branolio.englishmatters.webview.DpsWebViewJavascriptInterface;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * The application's object graph. Every class that injects itself from the graph, or is fetched from
 * it, is listed in injects.
 */
@Module(
	injects = {
		UpgradeHelper.class,
		LibraryActivity.class,
		HtmlLibraryFragment.class,
		NativeLibraryFragment.class,
		LibraryApiMediator.class,
		ReadingApiMediator.class,
		CoverGridView.class,
		DpsWebViewClient.class,
		DpsWebViewGestureListener.class,
		DpsWebViewJavascriptInterface.class,
		SignIn.class,
		SignOut.class,
		AuthenticationFragment.class,
		PersistenceManager.class,
		LibraryModel.class,
		LibraryViewModel.class,
		EntitlementService.class,
		TrackerService.class,
		FolioViewModel.class,
		NavigationController.class,
		com.branolio.englishmatters.content.overlays.web.WebOverlayView.class,
	},
	library = true
)
public class ApplicationModule
{
	// Kept for the module's lifetime; the Context and Application bindings both return this same
	// object.
	private final MainApplication _application;

	public ApplicationModule(MainApplication application)
	{
		_application = application;
	}

	// Not scoped, yet every call returns the one application instance, so the injected Context
	// always has the application's lifetime and is never an activity.
	@Provides
	Context provideContext()
	{
		return _application;
	}

	@Provides
	Application provideApplication()
	{
		return _application;
	}

	// EntitlementService is itself a singleton, so this binding and direct EntitlementService
	// injections share one instance and one token.
	@Provides
	@Singleton
	AuthenticationProvider provideAuthenticationProvider(EntitlementService entitlementService)
	{
		return entitlementService;
	}
}
