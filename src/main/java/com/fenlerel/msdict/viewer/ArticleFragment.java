/*
 * Shows one dictionary article inside the main activity. It builds the article view, an optional
 * banner area and the toolbar, and hands loading, links, audio and saved state to an
 * ArticleViewController kept as its controller. Selected text reaches the shared handleMenuItem
 * either through a long-press action mode or, before Honeycomb, through a registered context menu.
 * The toolbar's menu icon opens a popup with a font-size bar, a bookmark toggle and sharing. The
 * stored TextSize preference is applied on start and whenever it changes while the fragment is
 * started, and a URL given before the view exists is kept in the arguments until the controller
 * can load it.
 */
package com.fenlerel.msdict.viewer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenlerel.billing.BillingManager;
import com.fenlerel.msdict.bookmarks.data.Store;
import com.fenlerel.msdict.viewer.licensing.TrialInfo;
import com.fenlerel.msdict.viewer.operations.OperationManager;
import com.fenlerel.msdict.viewer.text.TextFormatter;
import com.fenlerel.msdict.viewer.views.ArticleView;

@SuppressLint("NewApi")
public class ArticleFragment extends Fragment implements ArticleHelper {

	/**
	 * Set in onCreateView and cleared in onDestroyView.
	 */
	ArticleView articleView;
	ArticleHelper helper;
	/**
	 * Created in onCreateView and cleared in onDestroyView; loadArticle, hasLoadedArticle and
	 * stopArticle check it for null, so they can be called before the view exists.
	 */
	ArticleController controller;
	/**
	 * Non-null only while a contextual action bar is open; the action mode callback clears it on
	 * destroy.
	 */
	ActionMode actionMode = null;
	protected Toolbar toolbar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // In single-pane mode the article replaces whatever the container showed, so the old views
        // are removed first.
        if (!((MainActivity) getActivity()).isTwoPane())
            container.removeAllViews();

		// Inflate the layout for this fragment
        View v;
        // The layout with the ad area is chosen only when billing enables ads and the operation
        // manager supplies an ad provider.
        if ( BillingManager.checkAdsEnabled(getActivity()) && OperationManager.getInstance(getActivity()).getAdProvider() != null) {
			// Layout with the ad area when ads are available
			v = inflater.inflate(R.layout.article, container, false);
		} else {
			v = inflater.inflate(R.layout.article_no_ad, container, false);
		}

		articleView = (ArticleView) v.findViewById(R.id.article);

		View adview = v.findViewById(R.id.banner);

        boolean isStandalone = MSDictApp.isStandalone(container.getContext());
        OperationManager o = OperationManager.getInstance(getActivity());

        // The banner is hidden only for a standalone build that has no ad support or whose user is
        // premium; in every other case it is shown with a label picked below.
        if (isStandalone && (!MainActivity.getInstance().isAdSupported() || BillingManager.isPremium())) {
			adview.setVisibility(View.GONE);
		} else {
			adview.setVisibility(View.VISIBLE);

			TextView tv = (TextView) v.findViewById(R.id.bannerText);
			
			if (o.isPremiumOfferAvailable()) {
				tv.setText(R.string.label_banner_go_premium);
			} else {
				
				
				// Stays -1 if the trial lookup throws, which selects the plain label. For example,
				// 5 days left formats the trial-days string with 5, while 0 or -1 use the generic
				// string.
				int n = -1;
				try {
					n = TrialInfo.getInstance(getActivity()).getTrialDaysLeft();
					
				} catch (Exception e) {
				}
				
				tv.setText(n > 0 ? 
						String.format(getString(R.string.label_banner_get_full_trial_days), n) : 
						getString(R.string.label_banner_get_full));

			}

            // These checks run after the first label is chosen and overwrite it, so the remove-ads
            // label wins over the article banner label, which wins over the premium or trial
            // label.
            if (MainActivity.isArticleBannerEnabled(getActivity())) {
				tv.setText(R.string.label_article_banner);
			}
            if (MainActivity.getInstance().isAdSupported()) {
				tv.setText(R.string.menu_remove_ads);

			}

			
			adview.setOnClickListener(new BannerClickListener(this));
		}

		// The controller receives the saved state; the URL check below relies on it having
		// restored its own article from that bundle.
		final ArticleViewController c =
                new ArticleViewController(this, articleView, this, savedInstanceState);
		controller = c;

        articleView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				c.stopAudio();

			}
		});

		articleView.setZoomEnabled(true);

		// "normal" is the fallback when no size was stored; the popup's seek bar writes numeric
		// strings under the same key.
		String textSize = PreferenceManager.getDefaultSharedPreferences(
				getActivity()).getString("TextSize", "normal");
		articleView.setTextSize(textSize);

		// From Honeycomb on, selection actions use the long-press action mode; older versions get
		// a classic context menu built in onCreateContextMenu.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			attachArticleListeners();
		} else {
			registerForContextMenu(articleView);
		}
		// The URL from the arguments is loaded unless the controller restored its own state.
		if (savedInstanceState == null || savedInstanceState.getString("article-url") == null) {
			if (this.getArguments() != null) {
				String url = getArguments().getString("article-url");
				if (url != null) {
					c.loadUrl(url);
				}
			}
		}

        toolbar =
                (Toolbar) v.findViewById(R.id.toolbar_article);

        toolbar.requestFocus();

		((MainActivity) getActivity()).setSearchVisible(false);
        ((MainActivity )getActivity()).showArticleToolbar();
		setHasOptionsMenu(false);

        ImageView menuIcon =
                (ImageView) toolbar.findViewById(R.id.icon_menu);

		menuIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                showPopupMenu(getActivity(), new Point(v.getLeft(), v.getBottom()));
            }
        });

		articleView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				c.stopAudio();

				return false;
			}
		});

        // The audio icon starts hidden; showAudioButton reveals it once an audio URL is known.
        ImageView audioIcon = (ImageView) v.findViewById(R.id.icon_audio);

        if (audioIcon != null)
            audioIcon.setVisibility(View.INVISIBLE);

		return v;
	}

	/**
	 * To clear the leaks
	 */
	private void clearViewTree(View v) {
		// Walks the tree depth-first. Each view's background drawable loses its callback and each
		// ImageView drops its bitmap, and a group's children are visited before the group removes
		// them.
		Drawable drawable = v.getBackground();
		if (drawable != null) {
			drawable.setCallback(null);
		}
		if (v instanceof ImageView) {
			((ImageView) v).setImageBitmap(null);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View childView = ((ViewGroup) v).getChildAt(i);
				clearViewTree(childView);
			}
			((ViewGroup) v).removeAllViews();
		}
	}

	@Override
	public void onDestroyView() {
		// The view tree is emptied before the reference is dropped, and any open action mode is
		// finished so its callback clears actionMode.
		clearViewTree(articleView);

		articleView = null;

		if (controller != null) {
			controller = null;
		}

		if (actionMode != null) {
			actionMode.finish();
		}

		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The controller writes its own state into the bundle; onCreateView skips the argument URL
		// when that bundle holds an article-url.
		if (controller != null) {
			controller.saveState(outState);
		}
	}

	@Override
	public void onResume() {

		setHasOptionsMenu(false);
		super.onResume();

        // Only a MainActivity is told that an article is shown.
        if (getActivity() instanceof MainActivity)
        {
            ((MainActivity) getActivity()).onArticleShown();
        }
    }

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Installs the long-press listener that starts the action mode, and a touch listener that ends
	 * an open action mode when a finger lifts. Returning false leaves the event to the view.
	 */
	void attachArticleListeners() {
		articleView.setOnLongClickListener(new ArticleLongClickListener(this));
		articleView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (actionMode != null) {
						actionMode.finish();
					}

				}
				return false;
			}
		});
	}

	/**
	 * Builds a new popup on each call. It is as wide as the toolbar and as tall as its measured
	 * content, and it drops down under the toolbar.
	 */
	void showPopupMenu(final Activity activity, Point point) {
        final LinearLayout layout =
                (LinearLayout) activity.findViewById(R.id.popup);
		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View popupView =
                layoutInflater.inflate(R.layout.article_popup, layout);
		int width = toolbar.getWidth();
		
		popupView.measure(0,0);
		int height = popupView.getMeasuredHeight();

        final PopupWindow popupWindow = new PopupWindow(activity);
		popupWindow.setContentView(popupView);

		popupWindow.setWidth(width);
		popupWindow.setHeight(height);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

		SeekBar fontBar = (SeekBar) popupView.findViewById(R.id.fontSizeBar);

		String textSize = PreferenceManager.getDefaultSharedPreferences(
				activity).getString("TextSize", "normal");
		// The stored size may be "normal" rather than a number, in which case parsing throws and
		// the bar starts at 3; a stored "5" puts the bar at 5.
		int fontIndex = 3;
		try {
			fontIndex = Integer.valueOf(textSize);
		} catch (Exception e) {
		}
		fontBar.setProgress(fontIndex);

		fontBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// The preference is committed with the bar's value only when the drag ends, while the
			// text size follows the bar live.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(activity);
				prefs.edit().putString("TextSize", "" + seekBar.getProgress()).commit();
				articleView.invalidate();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Each step of the bar resizes the text with the progress as a string, for example
				// progress 4 becomes "4".
				articleView.setTextSize("" + progress);
				articleView.invalidate();
			}
		});

		View bookmarkButton = popupView.findViewById(R.id.add_bookmark);

		TextView bookmarkButtonTitle = 
				(TextView) popupView.findViewById(R.id.add_bookmark_label);
        ImageView bookmarkIcon =
                (ImageView) popupView.findViewById(R.id.bookmark_icon);
		// The bookmark row reflects the current URL: orange icon and remove label when the store
		// already has it, grey icon and add label otherwise.
		if (controller != null && controller.getUrl() != null) {
			bookmarkButton.setVisibility(View.VISIBLE);

            Store store =
                    BookmarkManager.getBookmarks(getActivity());
			if (store.findByUrl(controller.getUrl()) != null) {
				bookmarkButtonTitle.setText(R.string.menu_remove_bookmark);
				bookmarkIcon.setImageResource(R.drawable.fav_orange);
			} else {
				bookmarkButtonTitle.setText(R.string.menu_add_bookmark);
				bookmarkIcon.setImageResource(R.drawable.fav_gray);
			}
		}
		// Without a loaded article the bookmark row is hidden, and the popup is measured again so
		// its height shrinks to the remaining items.
		if (controller.article == null) {
			bookmarkButton.setVisibility(View.GONE);
			popupView.measure(0,0);
			popupWindow.setHeight(popupView.getMeasuredHeight());
		}

		bookmarkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleBookmark();
				popupWindow.dismiss();
			}
		});

		View share = popupView.findViewById(R.id.share);
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareArticle();
				popupWindow.dismiss();
			}
		});

		popupWindow.showAsDropDown(toolbar, 0, 0);
	}

	/**
	 * A null title clears the text; otherwise the title is formatted with the app typeface. The
	 * title view is made visible either way.
	 */
	void setTitle(String title) {
        TextView tv =
                (TextView) toolbar.findViewById(R.id.title);

		Typeface typeface = MSDictApp.getTypeface(getActivity());

		if (title != null) {
			tv.setText(TextFormatter.format(title, typeface));
		} else {
			tv.setText("");
		}
		tv.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return handleMenuItem(item.getItemId());
	}

	/**
	 * Shared by the context menu and the action mode. Open follows the selected link when there is
	 * one and otherwise looks up the selected word in its language; Copy puts the selection on the
	 * clipboard and Copy all puts the whole article text there. Any other id returns false.
	 */
	public boolean handleMenuItem(int id) {
        ClipboardManager clipboard =
                (ClipboardManager) getActivity().getSystemService(
                        Activity.CLIPBOARD_SERVICE);
		boolean handled = false;

		if (id == R.id.open) {
			handled = true;
			if (actionMode != null) {
				actionMode.finish();
			}
			if (articleView.getSelectedLink() != null) {
				controller.openLink(articleView.getSelectedLink());
			} else {
				controller.openWord(articleView.getSelectedText(), articleView.getSelectedLanguage());
			}

		} else if (id == R.id.copy) {
			handled = true;
			clipboard.setText(articleView.getSelectedText());

		} else if (id == R.id.copy_all) {
			handled = true;
			clipboard.setText(articleView.getText());
		}

		return handled;
	}

	/**
	 * Before the view exists, the URL is stored in the arguments (created if absent), and
	 * onCreateView loads it once the controller exists; after that the URL is loaded directly.
	 */
	void loadArticle(String url) {
		if (controller == null) {
            if (getArguments() == null)
                setArguments(new Bundle());
			
			getArguments().putString("article-url", url);
		} else {
			controller.loadUrl(url);
		}

	}

	public boolean hasLoadedArticle() {
		if (controller == null) {
			return false;
		} else {
			return controller.hasArticle();
		}
	}

	public void stopArticle() {

		if (controller != null) {
			controller.stop();
		}
	}

	/**
	 * The icon is looked up in the activity. A null URL hides it; otherwise a tap opens the audio
	 * URL through the controller.
	 */
	public void showAudioButton(final String audioUrl) {
        ImageView icon =
                (ImageView) getActivity().findViewById(
						R.id.icon_audio);
		if (icon != null) {
			if (audioUrl == null) {
				icon.setVisibility(View.INVISIBLE);
			} else {
				icon.setVisibility(View.VISIBLE);
				icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						controller.openLink(audioUrl);
					}
				});

			}
		}

	}

	/**
	 * A selection becomes the header and adds Open and Copy; without one, the article title, when
	 * known, is the header. Copy all is added only for a non-empty document.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		ArticleView av = (ArticleView) v;

		String selection = av.getSelectedText();
		if (selection != null) {
			menu.setHeaderTitle(selection);
			menu.add(0, R.id.open, 0, R.string.menu_open_article);
			menu.add(0, R.id.copy, 0, R.string.menu_copy);
		} else {
			if (controller.getTitle() != null) {
				menu.setHeaderTitle(controller.getTitle());
			}
		}
		if (av.getDocumnetLength() > 0)
			menu.add(0, R.id.copy_all, 0, R.string.menu_copy_all);
	}

	/**
	 * Clearing keeps this fragment from adding items to the activity's options menu.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
	}

	boolean isBookmarked() {
        Store store = BookmarkManager.getBookmarks(getActivity());
		if (controller.getUrl() != null) {
			if (store.findByUrl((controller.getUrl())) != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes the bookmark for the current URL and returns false. When none exists it returns
	 * true, adding a bookmark only if an article is loaded; the label is the title followed by the
	 * subtitle in parentheses, for example "run (verb)". With no URL it returns false.
	 */
	boolean toggleBookmark() {
        Store store = BookmarkManager.getBookmarks(getActivity());
		if (controller.getUrl() != null)

        {
            Store b =
					store.findByUrl(controller.getUrl());

			if (b != null) {
                b.remove();
                BookmarkManager.save(getActivity());
				return false;
			} else {
				if (controller.article != null) {
					if (controller.subtitle != null){
						store.add(controller.getTitle() + " (" + controller.subtitle + ")", controller.getUrl());
					}
					else {
						store.add(controller.getTitle(), controller.getUrl());
					}
					BookmarkManager.save(getActivity());
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Sends the article's plain text through a chooser, with the title as subject when one is
	 * known.
	 */
	void shareArticle() {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
        String subject = controller.getTitle();
        if (subject != null)
            i.putExtra(Intent.EXTRA_SUBJECT, subject);
		i.putExtra(Intent.EXTRA_TEXT, articleView.getText());
		startActivity(Intent.createChooser(i, "Share"));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean handled = false;
		// An existing bookmark opens the edit dialog. With no article loaded, a dialog is opened
		// to create one for the URL; otherwise the bookmark is added directly with the title
		// alone.
		if (item.getItemId() == R.id.add_bookmark) {
			handled = true;
            Store store =
                    BookmarkManager.getBookmarks(getActivity());
            Store b = store.findByUrl(controller.getUrl());
			if (b != null) {
				BookmarkDialog.newInstance(b).show(getFragmentManager(), null);
			} else {
					if (controller.article == null){
						BookmarkDialog.newInstance(store, controller.getUrl()).show(getFragmentManager(), null);
					} else {
						store.add(controller.getTitle(), controller.getUrl());
						BookmarkManager.save(getActivity());
					}
			}
		}
		if (!handled) {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/**
	 * Registration here is paired with removal in onStop, so size changes apply only while the
	 * fragment is started. The current size is applied again on every start to pick up changes
	 * made while stopped.
	 */
	@Override
	public void onStart() {
		super.onStart();
		SharedPreferences prefSheredPreferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		prefSheredPreferences
				.registerOnSharedPreferenceChangeListener(preferenceListener);

		String textSize = prefSheredPreferences.getString("TextSize", "normal");
		articleView.setTextSize(textSize);
		
		MSDictApp.getPreferences(getActivity())
				.registerOnSharedPreferenceChangeListener(appPreferenceListener);
	}

	@Override
	public void onStop() {
		super.onStop();
		PreferenceManager.getDefaultSharedPreferences(getActivity())
				.unregisterOnSharedPreferenceChangeListener(preferenceListener);
		MSDictApp.getPreferences(getActivity())
				.unregisterOnSharedPreferenceChangeListener(
						appPreferenceListener);
		
	}

	/**
	 * Applies a changed TextSize to the article, including the values the popup's seek bar
	 * commits.
	 */
	final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs,
				String key) {
			if (key.equals("TextSize")) {
				String value = prefs.getString("TextSize", "normal");
				articleView.setTextSize(value);
			}
		}
	};
	
	SharedPreferences.OnSharedPreferenceChangeListener appPreferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs,
				String key) {
			
			
		}
	};

}
