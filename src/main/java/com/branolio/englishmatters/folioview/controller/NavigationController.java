package com.branolio.englishmatters.folioview.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.branolio.englishmatters.InAppBrowserActivity;
import com.branolio.englishmatters.debug.log.DpsLog;
import com.branolio.englishmatters.debug.log.DpsLogCategory;
import com.branolio.englishmatters.folioview.model.FolioViewModel;
import com.branolio.englishmatters.library.model.LibraryModel;
import com.branolio.englishmatters.model.Folio;
import com.branolio.englishmatters.utils.ExternalIntentHandler;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Follows navigation links: navto:/goto: to a library folio, other URLs to a browser. */
@Singleton
public class NavigationController {
	private final Context _context;
	private final LibraryModel _libraryModel;
	private final FolioViewModel _folioViewModel;
	private final ExternalIntentHandler _externalIntentHandler;

	@Inject
	public NavigationController(Context context, LibraryModel libraryModel, FolioViewModel folioViewModel,
			ExternalIntentHandler externalIntentHandler) {
		_context = context;
		_libraryModel = libraryModel;
		_folioViewModel = folioViewModel;
		_externalIntentHandler = externalIntentHandler;
	}

	/** navto://<folio id> */
	public void handleNavToUri(Uri uri) {
		navigateToFolio(uri);
	}

	/** goto://<folio id> */
	public void handleGoToUri(Uri uri) {
		navigateToFolio(uri);
	}

	/** Opens the uri in the in-app browser, or else hands it to an app that views it. */
	public void handleUri(Uri uri, boolean openInBrowser) {
		if (!openInBrowser) {
			_externalIntentHandler.handleUriWithAnalytics(uri, null, null);
			return;
		}
		Intent intent = new Intent(_context, InAppBrowserActivity.class);
		intent.setData(uri);
		// The application context starts an activity only in a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		_context.startActivity(intent);
	}

	private void navigateToFolio(Uri uri) {
		Folio folio = _libraryModel.getFolios().get(uri.getHost());
		if (folio == null) {
			DpsLog.w(DpsLogCategory.NAVIGATION, "No folio in the library for %s", uri);
			return;
		}
		_folioViewModel.setCurrentFolio(folio);
	}
}
