/*
 * Main screen that wires a toolbar with a drawer toggle, a SearchView that feeds a WordSearcher,
 * and a result list, and places fragments in a details pane and, when the layout has one, a list
 * pane. URLs that are picked pass through onItemSelected. It switches the current dictionary when
 * the URL names an opened one, then shows either a contents subtree or an article. Settings are
 * platform fragments in the same details pane, so they are added and removed through the platform
 * FragmentManager and stay apart from the support back stack. SEARCH and LOCATE intents wait in
 * searchIntent until onResumeFragments.
 */
package com.fenlerel.msdict.viewer;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlerel.billing.BillingManager;
import com.fenlerel.billing.SetupCallback;
import com.fenlerel.msdict.engine.core.url.DictionaryUrl;
import com.fenlerel.msdict.engine.core.url.EntryRef;
import com.fenlerel.msdict.viewer.operations.OperationManager;

/**
 * The main screen: a toolbar, the search bar with its results, a navigation drawer (contents,
 * favorites, word of the day, settings) and the details pane; on large landscape screens a list
 * pane beside it.
 */
public class MainActivity extends ActionBarActivity implements ActivityHost, DictionaryPickerHost,
		BackStackHost, LocationHost, SearchHost {
	/**
	 * Set in onCreate, so it points at the newest instance, including one built again by
	 * recreate().
	 */
	static MainActivity instance;

	Toolbar toolbar;
	DrawerLayout drawer;
	ActionBarDrawerToggle drawerToggle;
	SearchView searchView;
	ListView resultsList;
	WordSearcher searcher;
	/**
	 * Starts as the first opened dictionary and changes when onItemSelected opens a URL of
	 * another; the result rows and the search hint read it.
	 */
	DictionaryManager dictionary;
	/**
	 * A SEARCH or LOCATE intent, shown once the fragments have resumed, as their onResume hides
	 * the search box on a phone.
	 */
	Intent searchIntent;

	public static MainActivity getInstance() {
		return instance;
	}

	public static boolean isArticleBannerEnabled(Context context) {
		return context.getResources().getBoolean(R.bool.article_banner);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.main);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		drawer = (DrawerLayout) findViewById(R.id.drawer);
		drawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
		drawer.addDrawerListener(drawerToggle);
		// Once showHomeAsUp disables the drawer indicator, the toggle shows this back arrow, and
		// the listener below sends its clicks to goBack.
		drawerToggle.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material);
		drawerToggle.syncState();
		drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		ListView drawerList = (ListView) findViewById(R.id.drawer_list);
		drawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.drawer_items)));
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onDrawerItemClick(position);
			}
		});

		// Needs at least one opened dictionary; an empty array throws
		// ArrayIndexOutOfBoundsException here.
		dictionary = OperationManager.getInstance(this).getDictionaries()[0];
		searcher = new WordSearcher(this);
		resultsList = (ListView) findViewById(R.id.search_results);
		resultsList.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return searcher.resultCount();
			}

			@Override
			public Object getItem(int position) {
				return dictionary.getWord(searcher.resultAt(position));
			}

			// Each row stands for a word index taken from the searcher; that index becomes the row
			// id, which the click listener puts into an ?idx= URL.
			@Override
			public long getItemId(int position) {
				return searcher.resultAt(position);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are plain simple_list_item_1 TextViews, so the cast holds for recycled and
				// new rows alike.
				TextView row = (TextView) (convertView != null ? convertView : getLayoutInflater()
						.inflate(android.R.layout.simple_list_item_1, parent, false));
				row.setText((String) getItem(position));
				return row;
			}
		});
		resultsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				resultsList.setVisibility(View.GONE);
				// f is null because the pick comes from the activity itself. For example, the row
				// with id 42 opens the dictionary's name followed by "?idx=42".
				onItemSelected(null, dictionary.getName() + "?idx=" + id);
			}
		});
		searchView = (SearchView) findViewById(R.id.search_view);
		searchView.setIconifiedByDefault(false);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Returning false leaves submitting to the SearchView's default handling.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String text) {
				// Empty text is passed on as null and hides the list; any other text shows the
				// list while the searcher fills it.
				String query = text.length() == 0 ? null : text;
				resultsList.setVisibility(query == null ? View.GONE : View.VISIBLE);
				searcher.startSearch(query);
				return true;
			}
		});
		// Must come after dictionary is set, because the hint is its title.
		updateSearchBar();

		// Only on a fresh start: after recreation the FragmentManager restores the fragments, and
		// the launching intent was handled the first time.
		if (savedInstanceState == null) {
			showList(TocFragment.newInstance(null));
			onNewIntent(getIntent());
		}
	}

	/**
	 * A suggestion's or a preview's VIEW intent opens its URL; SEARCH searches its query; the
	 * widget's LOCATE shows the search bar.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A VIEW intent without data falls through and is ignored.
		if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
			onItemSelected(null, intent.getDataString());
		} else if (Intent.ACTION_SEARCH.equals(intent.getAction())
				|| "com.fenlerel.msdict.intent.action.LOCATE".equals(intent.getAction())) {
			searchIntent = intent;
		}
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		if (searchIntent != null) {
			setSearchVisible(true);
			// LOCATE only opens the bar; SEARCH also fills in its query, and false means it is not
			// submitted.
			if (Intent.ACTION_SEARCH.equals(searchIntent.getAction()))
				searchView.setQuery(searchIntent.getStringExtra(SearchManager.QUERY), false);
			// Cleared so that a later resume does not open the search bar again.
			searchIntent = null;
		}
	}

	void onDrawerItemClick(int position) {
		drawer.closeDrawers();
		// Position 3 opens settings and 1 the bookmarks; 2 shows the contents and then the word of
		// the day on top; any other position shows only the contents.
		if (position == 3) {
			onSettingsToggle(true);
		} else if (position == 1) {
			removeSettings();
			showList(new BookmarksFragment());
		} else {
			onSettingsToggle(false);
			// The contents open their first entry now, so that the word of the day comes after it.
			getSupportFragmentManager().executePendingTransactions();
			if (position == 2)
				showDetails(new WordOfDayFragment());
		}
	}

	/**
	 * Shows a top-level list: in the list pane, or in place of everything on a phone.
	 */
	void showList(Fragment f) {
		FragmentManager fm = getSupportFragmentManager();
		// Empties the whole back stack first, so Back after a new top-level list does not return
		// to the old list's details.
		fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		fm.beginTransaction().replace(isTwoPane() ? R.id.list_pane : R.id.details_pane, f).commit();
	}

	/**
	 * Shows f in the details pane; Back returns to what was there.
	 */
	void showDetails(Fragment f) {
		FragmentManager fm = getSupportFragmentManager();
		android.support.v4.app.FragmentTransaction t = fm.beginTransaction().replace(R.id.details_pane, f);
		// A fragment put into an empty pane is not added to the back stack, so Back from it leaves
		// the activity instead of showing a blank pane.
		if (fm.findFragmentById(R.id.details_pane) != null)
			t.addToBackStack(null);
		t.commit();
	}

	@Override
	public void onItemSelected(Fragment f, String url) {
		DictionaryUrl parsed = DictionaryUrl.parse(url);
		DictionaryManager opened = OperationManager.getInstance(this).getDictionary(parsed.getDictionaryName());
		// A name that does not resolve keeps the current dictionary and search hint.
		if (opened != null) {
			dictionary = opened;
			updateSearchBar();
		}
		EntryRef ref = EntryRef.parse(parsed.getQuery());
		// Settings may sit in the details pane as a platform fragment, so they are removed before
		// a support fragment goes there.
		removeSettings();
		// This action and key type open a contents subtree as another TocFragment; any other
		// combination opens an article.
		if (ref.getAction() == 0 && ref.getKeyType() == 1) {
			showDetails(TocFragment.newInstance(url));
		} else {
			ArticleFragment article = new ArticleFragment();
			article.loadArticle(url);
			showDetails(article);
		}
	}

	@Override
	public void openLocation(Fragment f, String location) {
		if (location.startsWith("//bookmarks/"))
			showDetails(BookmarksFragment.newInstance(BookmarksFragment.parsePath(location)));
		else
			onItemSelected(f, location);
	}

	@Override
	public boolean isActiveFragment(Fragment f) {
		// Only ever true in two panes, and only for the fragment now in the list pane.
		return isTwoPane() && getSupportFragmentManager().findFragmentById(R.id.list_pane) == f;
	}

	@Override
	public boolean isNested(Fragment f) {
		// Any back stack entry counts; f itself is not looked at.
		return getSupportFragmentManager().getBackStackEntryCount() > 0;
	}

	@Override
	public void setLocation(String name, String path, boolean homeAsUp) {
		setTitle(name);
		showHomeAsUp(homeAsUp);
	}

	@Override
	public DictionaryManager getDictionary() {
		return dictionary;
	}

	@Override
	public void onResultsChanged() {
		((BaseAdapter) resultsList.getAdapter()).notifyDataSetChanged();
	}

	@Override
	public Context getContext() {
		return this;
	}

	public boolean isTwoPane() {
		// The layout has two panes exactly when the loaded layout has a list_pane view.
		return findViewById(R.id.list_pane) != null;
	}

	public boolean isDownloadingDictionary() {
		return false;
	}

	public boolean isAdSupported() {
		return OperationManager.getInstance(this).getAdProvider() != null;
	}

	public void onBannerClicked() {
		BillingManager.launchPurchase(this, true, new SetupCallback() {
			@Override
			public void onSetupFinished() {
				// recreate() passes saved state, so the new onCreate keeps the current fragments
				// instead of resetting to the contents.
				recreate();
			}
		});
	}

	/**
	 * The settings item "get the full version".
	 */
	public void onSettingsItemClick() {
		onBannerClicked();
	}

	/**
	 * Shows the settings in the details pane (in two panes with their left pane), or hides them
	 * and shows the contents.
	 */
	public void onSettingsToggle(boolean show) {
		if (show) {
			FragmentManager fm = getSupportFragmentManager();
			// Clears the support back stack and removes any support fragment from the details pane
			// before the platform SettingsFragment goes there.
			fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			Fragment details = fm.findFragmentById(R.id.details_pane);
			if (details != null)
				fm.beginTransaction().remove(details).commit();
			// In two panes the list pane gets the settings' left side; on a phone the settings
			// take the details pane alone.
			if (isTwoPane())
				showList(new SettingsLeftFragment());
			// SettingsFragment is a platform PreferenceFragment, so it is looked up and added
			// through getFragmentManager. The null check keeps a second copy from being added.
			if (getFragmentManager().findFragmentById(R.id.details_pane) == null)
				getFragmentManager().beginTransaction().add(R.id.details_pane, new SettingsFragment()).commit();
			setTitle(R.string.drawer_settings);
		} else {
			removeSettings();
			// Leaving settings always resets to the top of the contents.
			showList(TocFragment.newInstance(null));
		}
	}

	void removeSettings() {
		// In this activity, SettingsFragment is the only platform fragment ever added to
		// details_pane.
		android.app.Fragment settings = getFragmentManager().findFragmentById(R.id.details_pane);
		if (settings != null)
			getFragmentManager().beginTransaction().remove(settings).commit();
	}

	@Override
	public void onBackPressed() {
		// Back first leaves the settings; otherwise it pops the support back stack or finishes as
		// usual.
		if (getFragmentManager().findFragmentById(R.id.details_pane) != null)
			onSettingsToggle(false);
		else
			super.onBackPressed();
	}

	public void updateSearchBar() {
		searchView.setQueryHint(dictionary.getTitle());
	}

	public void setSearchVisible(boolean visible) {
		int visibility = visible ? View.VISIBLE : View.GONE;
		// Both the bar's container and the view change; hiding also closes the result list.
		findViewById(R.id.searchbar).setVisibility(visibility);
		searchView.setVisibility(visibility);
		if (visible)
			searchView.requestFocus();
		else
			resultsList.setVisibility(View.GONE);
	}

	public void setNavigationEnabled(boolean enabled) {
		drawerToggle.setDrawerIndicatorEnabled(enabled);
		// LOCKED_CLOSED closes an open drawer and stops it from being swiped open while navigation
		// is off.
		drawer.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	/**
	 * Shows the toolbar with its menu again after an article hid it.
	 */
	public void updateActionBar() {
		toolbar.setVisibility(View.VISIBLE);
		// Rebuilds the options menu, which onCreateOptionsMenu fills with the search item again.
		supportInvalidateOptionsMenu();
	}

	/**
	 * On a phone the article's own toolbar takes the place of the main one.
	 */
	public void showArticleToolbar() {
		if (!isTwoPane())
			toolbar.setVisibility(View.GONE);
	}

	public void onArticleShown() {
		drawer.closeDrawers();
		resultsList.setVisibility(View.GONE);
	}

	public void showHomeAsUp(boolean show) {
		// The Up flag and the toggle indicator are always opposite; with the indicator off, the
		// back arrow set in onCreate calls goBack.
		drawerToggle.setDrawerIndicatorEnabled(!show);
		getSupportActionBar().setDisplayHomeAsUpEnabled(show);
	}

	/**
	 * The toolbar, shown, without a fragment's menu items.
	 */
	public void resetToolbar() {
		toolbar.setVisibility(View.VISIBLE);
		// Also clears the activity's search item until the menu is next rebuilt, as
		// updateActionBar does.
		toolbar.getMenu().clear();
	}

	public void goBack() {
		getSupportFragmentManager().popBackStack();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// IF_ROOM lets the item drop into the overflow on a narrow bar; onOptionsItemSelected
		// matches it by R.id.search.
		menu.add(0, R.id.search, 0, R.string.search).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.search) {
			setSearchVisible(true);
			return true;
		}
		// The toggle takes the home button while the drawer indicator shows; other items go to the
		// base class.
		return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}
}
