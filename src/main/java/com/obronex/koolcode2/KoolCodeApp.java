package com.obronex.koolcode2;

import android.app.Application;
import android.content.Context;

import com.obronex.koolcode2.analytics.AnalyticsTracker;
import com.obronex.koolcode2.sql.Database;
import com.obronex.koolcode2.util.SharedPreferenceUtils;

/**
 * KoolCodeApp
 * 
 * The application context.
 */
public class KoolCodeApp extends Application 
{
	 /**
     * The application context.
     */
    private static Context mApplicationContext;
	
	/**
	 * The application database.
	 */
	private Database mDatabase;
	
	/**
     * Are we making API calls.
     */
    private boolean mIsApiCallInitiated;
    
    /**
     * The application shared preferences.
     */
    private SharedPreferenceUtils mSharedPreferences;
	
	@Override
    public void onCreate() 
    {
        super.onCreate();
        
        // The static field holds this Application instance so that getKoolCodeApp() and the
        // getDatabase() fallback can reach it. It stays null until onCreate runs.
        mApplicationContext = this;
        
        // Create the database.
        mDatabase = new Database(getApplicationContext(), true);

        // Screens call AnalyticsTracker.getInstance(), which needs the tracker set up first.
        AnalyticsTracker.initializeTracker(this);
    }
    
	/**
     * Get the KoolCodeApplication.
     * 
     * @return application context
     */
    public static KoolCodeApp getKoolCodeApp() 
    {
        // The cast always succeeds because the field is only ever assigned this Application. It
        // returns null if called before onCreate.
        return (KoolCodeApp) mApplicationContext;
    }
    
    /**
     * Get the database for the application. If the database doesn't exist for
     * some reason, it will be created.
     * 
     * @return database of the KoolCode application
     */
    public Database getDatabase() 
    {
        if (mDatabase == null) 
        {
            // The fallback uses the one-argument constructor, unlike onCreate, and depends on
            // mApplicationContext already being set.
            mDatabase = new Database(mApplicationContext);
        }
        
        return mDatabase;
    }
    
    /**
     * Get access to the shared preferences of the application.
     * 
     * @return shared preferences of the KoolCode application
     */
    public SharedPreferenceUtils getSharedPreferences() 
    {
        if (mSharedPreferences == null) 
        {
            mSharedPreferences = new SharedPreferenceUtils();
        }
        
        return mSharedPreferences;
    }
    
    /**
     * Get if the application is making API calls at the moment.
     * 
     * @return isApiCallInitiated
     */
    public boolean isApiCallInitiated() 
	{
		// The flag starts false and changes only through setIsApiCallInitiated.
		return mIsApiCallInitiated;
	}
    
    /**
     * Set if the application is making API calls at the moment.
     * 
     * @param isApiCallInitiated
     */
	public void setIsApiCallInitiated(boolean isApiCallInitiated) 
	{
		this.mIsApiCallInitiated = isApiCallInitiated; 
	}
	
}
