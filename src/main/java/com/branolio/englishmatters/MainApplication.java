/*
 * Application subclass that holds process-wide statics (the application context, the current
 * activity and the application itself) and builds the Dagger object graph at startup. onCreate
 * stores the context and the instance before calling init, so code that runs during graph creation
 * and the viewer upgrade can already reach them. init creates the graph from getModules, injects
 * statics, then runs the upgrade helper.
 */
package com.branolio.englishmatters;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.branolio.englishmatters.debug.log.DpsLog;
import com.branolio.englishmatters.debug.log.DpsLogCategory;
import com.branolio.englishmatters.persistence.UpgradeHelper;
import com.branolio.englishmatters.utils.Version;

import dagger.ObjectGraph;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application
{	
	private static Context _context;
	private static Activity _currentActivity;
	private static MainApplication _application;

	//Version of the viewer that is executing:
	public static final Version VIEWER_VERSION = new Version(32, 5, 3);
		
	//Lowest folio format version that can be parsed:
	public static final Version MINIMUM_PARSEABLE_FORMAT_VERSION = new Version(1, 7);
	
	private ObjectGraph _graph;
	
    @Override
    public void onCreate() 
    {
    	_context = getApplicationContext();
    	_application = this;

    	init();
    	
    	// The framework's onCreate is called only after the graph exists and the upgrade has
    	// finished.
    	super.onCreate();
    }
    
     protected void init()
    {
        // Initialize Dagger.
        _graph = ObjectGraph.create(getModules().toArray());
        // This fills static @Inject fields in the classes that the modules list for static
        // injection; it must follow graph creation.
        _graph.injectStatics();
        
	    //Do we need to upgrade the application from an earlier state?
	    getApplicationGraph().get(UpgradeHelper.class).upgradeViewer();
    }
    
    /**
     * Protected, so a subclass can supply different modules, for example in tests.
     */
    protected List<Object> getModules()
    {
		return Arrays.<Object>asList(
            new ApplicationModule(this));
    }
    
    public static Context getAppContext()
    {
    	return _context;
    }
    
    public static Activity getCurrentActivity()
    {
    	return _currentActivity;
    }
    
    /**
     * This class only stores the value; it is up to activities to set it and to replace or clear
     * it.
     */
    public static void setCurrentActivity(Activity  currentActivity)
    {
    	DpsLog.d(DpsLogCategory.ACTIVITY,  "MainApplication.setCurrentActivity(): %s", currentActivity);
    	
    	_currentActivity = currentActivity;
    }

    public static MainApplication getApplication()
    {
		return _application;
    }
    
    /**
     * This relies on onCreate having stored the context; a call made before that fails on a null
     * context.
     */
    public static String getResourceString(int resourceID)
    {
    	return MainApplication.getAppContext().getResources().getString(resourceID);
    }
    
    public ObjectGraph getApplicationGraph()
    {
    	return _graph;
    }
}
