/*
 * Activity that hosts a single InAppBrowserFragment in its browser container and keeps a reference
 * to it across recreation. On first creation it adds a retained fragment. When recreated, it reads
 * the fragment back from the saved bundle and adds a new one only if nothing comes back.
 * onSaveInstanceState stores the reference under the same "browser_fragment" key that onCreate
 * reads.
 */
package com.branolio.englishmatters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.branolio.englishmatters.utils.DpsFragmentActivity;
import com.branolio.englishmatters.webview.InAppBrowserFragment;

public class InAppBrowserActivity extends DpsFragmentActivity
{	
	private Fragment _fragment = null;

	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.in_app_browser_activity);
        
        if (savedInstanceState == null)
        {
	    	//First creation:
	        addFragment();
        }
        else 
        {
        	//Activity was recreated: restore state
        	_fragment = this.getSupportFragmentManager().getFragment(savedInstanceState, "browser_fragment");
        	
        	// When getFragment finds no fragment under the key, it falls back to a fresh browser.
        	if (_fragment == null)
        	{
        		//If fragment is still missing, this is like first creation: start fresh.
        		addFragment();
        	}
        }
    }
    
    private void addFragment()
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        _fragment = new InAppBrowserFragment();
        // Retaining the fragment keeps its instance, and the browser state it holds, across
        // configuration changes instead of rebuilding it.
        _fragment.setRetainInstance(true);
        transaction.add(R.id.browserContainer, _fragment, "browser_fragment");
        transaction.commit();    	
    }
    
    
    @Override
    protected void onSaveInstanceState(Bundle outState) 
    {
        super.onSaveInstanceState(outState);
        
        if (_fragment != null)
        {
        	// This key must match the one onCreate passes to getFragment, or the restore path will
        	// always add a new fragment.
        	getSupportFragmentManager().putFragment(outState, "browser_fragment", _fragment); 
        }
    }
    
   
}
