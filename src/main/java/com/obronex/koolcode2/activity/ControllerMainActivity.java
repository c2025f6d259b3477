package com.obronex.koolcode2.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.obronex.koolcode2.R;
import com.obronex.koolcode2.adapters.PagerAdapter;
import com.obronex.koolcode2.analytics.AnalyticsScreenNames;
import com.obronex.koolcode2.analytics.AnalyticsTracker;
import com.obronex.koolcode2.constants.AppConstants;
import com.obronex.koolcode2.fragments.ControllerFunctionsFragment;
import com.obronex.koolcode2.fragments.ControllerTranslateFragment;
import com.obronex.koolcode2.fragments.FunctionDetailFragment;
import com.obronex.koolcode2.fragments.StatusDetailFragment;
import com.obronex.koolcode2.interfaces.ControllerDataListener;
import com.obronex.koolcode2.interfaces.OnApplicationClickedListener;
import com.obronex.koolcode2.interfaces.OnFunctionClickedListener;
import com.obronex.koolcode2.interfaces.OnSearchResultClickedListener;
import com.obronex.koolcode2.interfaces.OnStatusClickedListener;
import com.obronex.koolcode2.models.ListElementType;
import com.obronex.koolcode2.models.controller.Controller;
import com.obronex.koolcode2.util.Helpers;

import java.util.Locale;

/**
 * Controller screen with five action-bar tabs backed by a ViewPager. Their positions, in the order
 * they are added, are: info 0, howto 1, alarms 2, parameters 3, translate 4. The page indexes
 * AppConstants.THIRD_PAGE to FIFTH_PAGE used below depend on that order.
 */
public class ControllerMainActivity extends BaseKoolCodeActivity implements
		ActionBar.TabListener, OnApplicationClickedListener,
		OnFunctionClickedListener, OnSearchResultClickedListener,
		OnStatusClickedListener, ControllerDataListener {

	private PagerAdapter mPagerAdapter;
	private ViewPager mViewPager;
	private FunctionDetailFragment mTranslateFunctionDetail;
	private StatusDetailFragment mTranslateStatusDetail;
	private ActionBar.Tab mTabTranslate;
	private Controller mController = null;
	/**
	 * The first addTab selects its tab, which calls onTabSelected during setup. This flag keeps
	 * that call, and any others before setup ends, out of analytics.
	 */
	private Boolean tabBarInitialized = false;
	private String mCurrentLocale;
	private CharSequence mSubtitleForParameters = null;
	private String mQuery;
	private String mScannedCode=null;

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.controller_main);
		// Saved so onConfigurationChanged can detect a change of language.
		mCurrentLocale =  Locale.getDefault().getLanguage();
		final Intent intent = getIntent();
		// The controller extra is required, because it is used without a null check for the title
		// and for search.
		mController = intent
				.getParcelableExtra(AppConstants.CONTROLLER);
		mScannedCode = intent.getStringExtra(AppConstants.CONTROLLER_CODE);
		// Single reusable detail fragments for the translate slot. They receive their real id
		// later through setFunctionId or setStatusId in handleIntent.
		mTranslateFunctionDetail =  FunctionDetailFragment.newInstance(-1, false) ;
		mTranslateStatusDetail =  StatusDetailFragment.newInstance(-1) ;
		boolean controllerScanned = intent.getBooleanExtra(AppConstants.CONTROLLER_IS_SCANNED, false);

		final ActionBar actionBar = getSupportActionBar();

		actionBar.setTitle(mController.getType());
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// Set up the ViewPager, attaching the adapter and setting up a listener
		// for when the
		// user swipes between sections.
		mViewPager = findViewById(R.id.controller_tab_pager);
		// With five pages, a limit of 5 keeps every tab page alive, so each one keeps its state
		// while the user moves between tabs.
		mViewPager.setOffscreenPageLimit(AppConstants.PAGE_COUNT);
		mPagerAdapter = new PagerAdapter(this, mViewPager);
		
		// For each of the sections in the app, add a tab to the action bar.
		
		final ActionBar.Tab tab_info = actionBar
				.newTab()
				.setText(R.string.tab_title_info)
				.setTag("info")
				.setTabListener(this);
		actionBar.addTab(tab_info);
		tab_info.setIcon(R.drawable.info);

		final ActionBar.Tab tab_howto = actionBar
				.newTab()
				.setText(R.string.tab_title_howto)
				.setTag("howto")
				.setTabListener(this);
		actionBar.addTab(tab_howto);
		tab_howto.setIcon(R.drawable.how_to);

		final ActionBar.Tab tab_alarms = actionBar
				.newTab()
				.setText(R.string.tab_title_alarms)
				.setTag("alarms")
				.setTabListener(this);
		actionBar.addTab(tab_alarms);
		tab_alarms.setIcon(R.drawable.alarms);

		final ActionBar.Tab tab_parameters = actionBar
				.newTab()
				.setText(R.string.tab_title_parameters)
				.setTag("parameters")
				.setTabListener(this);
		actionBar.addTab(tab_parameters);
		tab_parameters.setIcon(R.drawable.parameters);

		mTabTranslate = actionBar.newTab()
				.setText(R.string.tab_title_translate)
				.setTag("translate")
				.setTabListener(this);
		actionBar.addTab(mTabTranslate);
		mTabTranslate.setIcon(R.drawable.translate);

		// first check if there's query from Search Dialog. Handle it and redirect to the translate tab
		handleIntent(getIntent());

		// Keeps the selected action-bar tab in step when the user swipes between pages.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// When swiping between different sections, select the
				// corresponding tab.
				actionBar.setSelectedNavigationItem(position);
			}
		});
		mViewPager.setAdapter(mPagerAdapter);
		// From here on, tab selections are genuine user actions and are tracked.
		this.tabBarInitialized = true;

		// show the info page unless the controller was scanned.
		if (savedInstanceState == null && !controllerScanned) {
			mViewPager.setCurrentItem(AppConstants.FIRST_PAGE);
		}
		
		// back from Orientation. Set the subtitle for parameters
		if(savedInstanceState!= null){
			mSubtitleForParameters = savedInstanceState.getString(AppConstants.SUBTITLE);
			setSubtitleForParameters();
		}
		// Enable up navigation
		actionBar.setDisplayHomeAsUpEnabled(true);
		
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.controller_menu, menu);

		return true;
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.controller_menu_search:
			// this invokes Android Search Dialog Feature. 
			onSearchRequested();
			if (getSupportActionBar() != null) {
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			}
			return true;
		case android.R.id.home :
			// Up first steps back inside the current tab's fragment stack. Only when the adapter
			// does not handle it does the activity itself go back.
			if (!mPagerAdapter.back()) { 
				onBackPressed();
			}
			return true;
	    default:
	        return super.onOptionsItemSelected(item);
		}
	}

	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent, so a later getIntent returns this search or pick intent.
		setIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			mQuery = intent.getStringExtra(SearchManager.QUERY);
			mPagerAdapter.restoreTranslateTab();
			mViewPager.setCurrentItem(AppConstants.FIFTH_PAGE, true);
			// so it goes via the mViewPager.onPageSelected(position) to
			// update the layout of current tab, i.e. translate
			setSubtitleResultFor(); 
		} else if (Intent.ACTION_PICK.equals(intent.getAction())) {
			// An empty query, as opposed to null, marks "opened from a picked result".
			// onTabSelected then neither opens the search dialog nor shows a "results for"
			// subtitle.
			mQuery = "";
			// The data path must be "<ListElementType name>/.../<int id>". An unknown name makes
			// valueOf throw, and a non-numeric last segment makes parseInt throw.
			final ListElementType type = ListElementType.valueOf(intent
					.getData().getPathSegments().get(0));

			final int id = Integer.parseInt(intent.getData().getLastPathSegment());
			AnalyticsTracker.getInstance().trackScreenView(
					AnalyticsScreenNames.CONTROLLER_TRANSLATE_DETAILS);
			if (type == ListElementType.Function) {
				// The single detail instance is swapped into the translate slot only when that
				// slot does not already hold that fragment type. The id goes to the detail shown
				// there, which may be one opened from a search result.
				if (!(mPagerAdapter.getItem(AppConstants.FIFTH_PAGE) instanceof FunctionDetailFragment)) {
					mPagerAdapter.replace(AppConstants.FIFTH_PAGE, mTranslateFunctionDetail, true);
				}
				((FunctionDetailFragment) mPagerAdapter.getItem(AppConstants.FIFTH_PAGE)).setFunctionId(id);
			} else if (type == ListElementType.Status) {
				if (!(mPagerAdapter.getItem(AppConstants.FIFTH_PAGE) instanceof StatusDetailFragment)) {
					mPagerAdapter.replace(AppConstants.FIFTH_PAGE, mTranslateStatusDetail, true);
				}
				((StatusDetailFragment) mPagerAdapter.getItem(AppConstants.FIFTH_PAGE)).setStatusId(id);

			}
			mViewPager.setCurrentItem(mTabTranslate.getPosition());
		} else {
			// A null query means no search has been made, so selecting the translate tab opens the
			// search dialog.
			mQuery = null;
		}
	}

	@Override
	public boolean onSearchRequested() {
		final Fragment f = mPagerAdapter.getItem(AppConstants.FIFTH_PAGE);
		if ( f!= null && f instanceof ControllerTranslateFragment ) {
			ControllerTranslateFragment tf = (ControllerTranslateFragment) f;
			tf.setDescText(R.string.no_search_string);
		}
		
		// The controller id is handed to Helpers for search suggestions. The controller itself
		// travels with the search intent in appData.
		Helpers.setSuggestionControllerId(mController.getId());

		Bundle appData = new Bundle();
		appData.putParcelable(AppConstants.CONTROLLER, mController);
		startSearch(null, false, appData, false);
		return true;
	}

	@Override
	public Controller getController() {
		return mController;
	}

	
	@Override
	public String getQuery() {
		return mQuery;
	}

	// Handle all tab layout management after they are selected.
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {

		cleanSubtitle();
		mViewPager.setCurrentItem(tab.getPosition());
		// here change back key for the fragment
		mPagerAdapter.applyBackState(tab.getPosition());
		// track tab click event to ensure even when opening from search the events will not be wrong		
		if (tabBarInitialized) {
			this.trackScreenView(tab);
		}
		// when users click on Translate tab, show search results if they are available,
		// or ask him to make a new search
		if (tab.getTag().equals("translate")) {
			// mQuery has three states here. Null opens search. An empty string leaves the tab as
			// is. Any other value shows it in the subtitle.
			if (mQuery == null) {
				onSearchRequested();
				// After a recreation the tab may still show a detail rather than the results.
				final Fragment f = mPagerAdapter.getItem(tab.getPosition());
				if (f instanceof ControllerTranslateFragment) {
					final ControllerTranslateFragment tf = (ControllerTranslateFragment) f;
					// add string to inform users that they do not lose any
					// showing results for a while
					tf.setDescText(R.string.no_search_string);
					tf.doPopulate();
				}
			} else if (!mQuery.equals("")){
				setSubtitleResultFor();
			}
		} else if (tab.getTag().equals("parameters")){
			// parameter group selected. Reset the subtitle
			setSubtitleForParameters();
			
		}
		// enable home and back Navigation
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		if (tab.getTag().equals("translate")) {
			if (mQuery == null) {
				onSearchRequested();
			}
		}
	}

	// Navigate fragment when parameter group is selected.
	@Override
	public void onApplicationClicked(int groupId, CharSequence subTitle) {
		AnalyticsTracker.getInstance().trackScreenView(
				AnalyticsScreenNames.CONTROLLER_PARAMETER_APPLICATION);
		final ControllerFunctionsFragment f = ControllerFunctionsFragment.newInstance(groupId);
		// The parameters tab is position 3. The group's function list opens there and its subtitle
		// is set.
		mPagerAdapter.start(AppConstants.FOURTH_PAGE, f);
		this.mSubtitleForParameters = subTitle;
		setSubtitleForParameters();
	}

	@Override
	public void onFunctionClicked(int functionId) {
		AnalyticsTracker.getInstance().trackScreenView(
				AnalyticsScreenNames.CONTROLLER_PARAMETER_DETAILS);
		final FunctionDetailFragment f =  FunctionDetailFragment.newInstance(functionId, false);
		mPagerAdapter.start(AppConstants.FOURTH_PAGE, f);
	}

	// clean the sub Titles when changing to different tabs.
	private void cleanSubtitle() {
		
		if (getSupportActionBar() != null) {
				getSupportActionBar().setSubtitle(null);
		}
	}

	// set / refresh the subtitle
	private void setSubtitleResultFor() {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setSubtitle(getString(R.string.results_for) + ": " + mQuery);
		}
	}

	// handle search result click
	@Override
	public void onSearchResultClicked(ListElementType type, int id) {
		AnalyticsTracker.getInstance().trackScreenView(
				AnalyticsScreenNames.CONTROLLER_TRANSLATE_DETAILS);
		if (type == ListElementType.Function) {
			final FunctionDetailFragment f =  FunctionDetailFragment.newInstance(id, false);
			mPagerAdapter.start(AppConstants.FIFTH_PAGE, f);
		} else if (type == ListElementType.Status) {
			final StatusDetailFragment f =  StatusDetailFragment.newInstance(id);
			mPagerAdapter.start(AppConstants.FIFTH_PAGE, f);
		}
	}
	
	// used in specific functions fragment, when you get back to parameter groups list
	public void cleanSubtitleForParameters()  {
		mSubtitleForParameters= null;
		setSubtitleForParameters();
	}
	
	public void setSubtitleForParameters() {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setSubtitle(mSubtitleForParameters);
		}
	}

	public String getScannedCode(){
		return mScannedCode;
	}
	
	
	@Override
	public void onStatusClicked(int id) {
		AnalyticsTracker.getInstance().trackScreenView(
				AnalyticsScreenNames.CONTROLLER_ALARM_DETAILS);
		final StatusDetailFragment f =  StatusDetailFragment.newInstance(id);
		// The alarms tab is position 2.
		mPagerAdapter.start(AppConstants.THIRD_PAGE, f); 
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		// Only the language part is compared. A change restarts the app so that every string and
		// the data reload in the new language.
		final String newLocale = newConfig.locale.getLanguage();
		if(!newLocale.equals(mCurrentLocale)) {
			Helpers.restartApp(this);
		}
		super.onConfigurationChanged(newConfig); 
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// put in Bundle, so it will be retain at all times during Orientation
		if (this.mSubtitleForParameters != null) {
			// Only a non-null subtitle is saved. toString drops any styling the CharSequence
			// carried.
			outState.putString(AppConstants.SUBTITLE, this.mSubtitleForParameters.toString());
		}
		super.onSaveInstanceState(outState);
	}

	private void trackScreenView(ActionBar.Tab tab) {
		// checking controller's screen views for Tab selections
		String screenView = "";

		// Tabs are matched by their displayed text against the same string resources used to
		// create them. A tab that matches none is tracked with an empty screen name.
		if (tab.getText().equals(getString(R.string.tab_title_info))) {
			screenView = AnalyticsScreenNames.CONTROLLER_INFO;
		} else if (tab.getText().equals(getString(R.string.tab_title_howto))) {
			screenView = AnalyticsScreenNames.CONTROLLER_HOWTO;
		} else if (tab.getText().equals(getString(R.string.tab_title_alarms))) {
			screenView = AnalyticsScreenNames.CONTROLLER_ALARM;
		} else if (tab.getText().equals(getString(R.string.tab_title_parameters))) {
			screenView = AnalyticsScreenNames.CONTROLLER_PARAMETERS;
		} else if (tab.getText().equals(getString(R.string.tab_title_translate))) {
			screenView = AnalyticsScreenNames.CONTROLLER_TRANSLATE;
		}
		AnalyticsTracker.getInstance().trackScreenView(screenView);
	}
}
