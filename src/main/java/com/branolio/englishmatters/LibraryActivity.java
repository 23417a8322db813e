/*
 * Root activity of the library. It hosts an HTML or native library fragment, chosen by whether the
 * HTML library assets are available, and keeps a Sign in / Sign out menu in step with the library
 * model's signed-in state. It sends sign-in requests to the hosted fragment when that fragment
 * implements ISignInHandler, and to the library model otherwise. Services come from the
 * application graph in the constructor. onCreate subscribes to the model's changed signal and
 * onDestroy unsubscribes.
 */
package com.branolio.englishmatters;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.branolio.englishmatters.auth.AuthProgressDialogFactory;
import com.branolio.englishmatters.auth.AuthenticationFragment;
import com.branolio.englishmatters.auth.AuthenticationHandlerFactory;
import com.branolio.englishmatters.auth.ISignInHandler;
import com.branolio.englishmatters.configuration.SettingsService;
import com.branolio.englishmatters.debug.log.DpsLog;
import com.branolio.englishmatters.debug.log.DpsLogCategory;
import com.branolio.englishmatters.library.model.LibraryModel;
import com.branolio.englishmatters.library.operation.SignIn;
import com.branolio.englishmatters.library.operation.SignOut;
import com.branolio.englishmatters.model.PropertyChange;
import com.branolio.englishmatters.purchasing.PurchasingActivity;
import com.branolio.englishmatters.signal.Signal;
import com.branolio.englishmatters.utils.AssetUtils;
import com.branolio.englishmatters.utils.DeviceUtils;
import com.branolio.englishmatters.utils.ExternalIntentHandler;
import com.branolio.englishmatters.utils.NetworkUtils;

import java.util.List;

import javax.inject.Inject;

public class LibraryActivity extends PurchasingActivity implements ISignInHandler
{
	@Inject DeviceUtils _deviceUtils;
	@Inject LibraryModel _libraryModel;
	@Inject ExternalIntentHandler _externalIntentHandler;
	@Inject AuthenticationHandlerFactory _authenticationHandlerFactory;
	@Inject AuthProgressDialogFactory _authProgressDialogFactory;
	@Inject NetworkUtils _networkUtils;
	@Inject AssetUtils _assetUtils;
	@Inject SettingsService _settingsService;

	/**
	 * The two item ids start at Menu.FIRST, and each is used both to add its item and to find it
	 * again in onPrepareOptionsMenu.
	 */
	private static final int MENU_SIGN_IN = Menu.FIRST;
	private static final int MENU_SIGN_OUT = Menu.FIRST + 1;

	/** Rebuilds the options menu when the user signs in or out. */
	private final Signal.Handler<List<PropertyChange<LibraryModel>>> _signedInChangedHandler = new Signal.Handler<List<PropertyChange<LibraryModel>>>()
	{
		@Override
		public void onDispatch(List<PropertyChange<LibraryModel>> changes)
		{
			// The signal may dispatch on any thread, and invalidateOptionsMenu must run on the UI
			// thread; it leads to a fresh onPrepareOptionsMenu call that updates item visibility.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					invalidateOptionsMenu();
				}
			});
		}
	};

	public LibraryActivity() 
	{
		// Injecting in the constructor sets the fields before onCreate, which uses _deviceUtils,
		// _assetUtils and _libraryModel right away.
		MainApplication.getApplication().getApplicationGraph().inject(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		//Only perform the normal flow when we are the root activity; a new-task launch on top of an existing task finishes.
		if(!this.isTaskRoot() && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == Intent.FLAG_ACTIVITY_NEW_TASK)
		{
			DpsLog.w(DpsLogCategory.ACTIVITY, "FolioActivity should only launch as the root activity. Finishing."); 
			finish();
			
			// The early return skips the layout, the fragment setup and the signal subscription.
			return;
		}
		
		// Orientation is fixed before the content view is set.
		_deviceUtils.setOrientationFromManifestLock(this);
		
		super.setContentView(R.layout.library_activity);	
		
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		// After recreation the framework has already restored the fragment under this tag, so it
		// is reused. The HTML or native choice is made only when no fragment exists, which keeps
		// the same kind across rotations.
		Fragment libraryFragment = getFragmentManager().findFragmentByTag("libraryFragmentTag");
		
		if (libraryFragment == null)
		{
			if (isHTMLLibraryEnabled())
			{
				libraryFragment = new HtmlLibraryFragment();
			}
			else
			{
				libraryFragment = new NativeLibraryFragment();			
			}
		}

		// Replacing with the same tag leaves exactly one library fragment in the container,
		// whether it was just created or restored.
		transaction.replace(R.id.libraryContainer, libraryFragment, "libraryFragmentTag");	
		transaction.commit();	

		// The subscription comes after the finish check, so an activity that finishes early never
		// registers the handler.
		_libraryModel.getChangedSignal().add(_signedInChangedHandler);
	}

	@Override
	protected void onDestroy()
	{
		_libraryModel.getChangedSignal().remove(_signedInChangedHandler);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Both items are always added; onPrepareOptionsMenu decides which one is visible.
		menu.add(Menu.NONE, MENU_SIGN_IN, Menu.NONE, "Sign in");
		menu.add(Menu.NONE, MENU_SIGN_OUT, Menu.NONE, "Sign out");
		return super.onCreateOptionsMenu(menu);
	}

	/** Offers "Sign in" while signed out and "Sign out" while signed in. */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// For example, a signed-in model shows only "Sign out", and a signed-out model shows only
		// "Sign in".
		boolean signedIn = _libraryModel.isSignedIn();
		menu.findItem(MENU_SIGN_IN).setVisible(!signedIn);
		menu.findItem(MENU_SIGN_OUT).setVisible(signedIn);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == MENU_SIGN_IN)
		{
			showAuthentication();
			return true;
		}
		if (item.getItemId() == MENU_SIGN_OUT)
		{
			// SignOut comes fresh from the graph each time. postConstruct is called explicitly and
			// must come before start.
			SignOut signOut = MainApplication.getApplication().getApplicationGraph().get(SignOut.class);
			signOut.postConstruct();
			signOut.start();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	public void showAuthentication()
	{
		// The tag check stops a second dialog from opening. executePendingTransactions commits the
		// show at once, so a quick repeated call already finds the tag.
		if (getFragmentManager().findFragmentByTag("authDialog") == null)
		{
			AuthenticationFragment authDialog = new AuthenticationFragment();
	        authDialog.show(getFragmentManager(), "authDialog");	
	        getFragmentManager().executePendingTransactions();
		}
	}
	
	/**
	 * Returns true exactly when the HTML library is in use.
	 */
	public boolean shouldDisableNativeAlert()
	{	
		return isHTMLLibraryEnabled();
	}
	
	/** Returns whether the HTML library is available, i.e. whether the UI implementation is HTML or Native code. */
	private boolean isHTMLLibraryEnabled()
	{
		return _assetUtils.isHtmlLibraryAvailable();
	}
	
	@Override
	public SignIn signIn(final String userName, final String password) 
	{		
		// A null result means no sign-in operation could be started.
		SignIn signInOp = null;
		
		//Does current UI have a specialized library model? HTML or Native UI, sign in using the right Library Model:
		Fragment libraryFragment = getFragmentManager().findFragmentByTag("libraryFragmentTag");
		
		if (libraryFragment instanceof ISignInHandler)
		{
			signInOp = ((ISignInHandler)libraryFragment).signIn(userName, password);
		}
		else
		{
			signInOp = _libraryModel.signIn(userName, password);
		}
		
		// If the operation could not start, the same credentials are retried once the current
		// state-changing operation is removed. For example, while a sign-out is running, this call
		// returns null, and signIn runs again when that operation leaves. A retry that returns
		// null registers another one-shot handler. The caller receives only this first result,
		// never the retried operation.
		if (signInOp == null)
		{
			//Retry as soon as the current state changing op is gone:
			_libraryModel.getCurrentStateChangingOperation().getRemovedSignal().addOnce(new Signal.Handler()
			{				
				@Override
				public void onDispatch(Object payload)
				{
					signIn(userName, password);					
				}
			});
		}
		
		return signInOp;
	}	
}
