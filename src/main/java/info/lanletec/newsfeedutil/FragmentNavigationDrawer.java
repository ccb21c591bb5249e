/*
 * Fragment that fills the navigation drawer list and routes selections to its host activity. The
 * list has a header row, then fixed entries, then for each enabled category a header item followed
 * by that category's enabled channels. onCreate restores the selection, onCreateView inflates the
 * list with its header and the fixed entries, and each onStart shows the last-updated label and
 * starts DrawerLoadTask, which reads categories and channels off the main thread and rebuilds the
 * entries. The host must implement NavigationCallbacks and must call setUp with its DrawerLayout
 * before the toggle-based callbacks run.
 */
package info.lanletec.newsfeedutil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.feed.FeedUtils;
import util.DateFormats;
import info.lanletec.dbutils.catgry.vo.Catgry;
import info.lanletec.dbutils.channl.vo.Channl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FragmentNavigationDrawer extends Fragment {
	/**
	 * Id given to the next appended category or channel entry; DrawerLoadTask resets it before
	 * appending, and each append increments it.
	 */
	public int nextItemId;
	/**
	 * Channels whose headline preference is not false, sorted by headline, filled by
	 * DrawerLoadTask and read by addChannelsForCategory.
	 */
	public ArrayList channels;
	/**
	 * Backing list of the adapter; buildDrawerItems replaces both the list and the adapter,
	 * dropping every entry appended earlier.
	 */
	ArrayList drawerItems;
	/**
	 * Read from the "navigation_drawer_learned" preference with false as the default; while false,
	 * setUp opens the drawer unless state was restored.
	 */
	boolean learnedDrawer;
	protected NewsFeedBaseActivity host;
	/**
	 * Created in setUp; onConfigurationChanged and onOptionsItemSelected dereference it, so setUp
	 * must have run before either is called.
	 */
	ActionBarDrawerToggle drawerToggle;
	
	/**
	 * Set in onAttach and cleared in onDetach; while it is null, selectItem updates the selection
	 * but routes nothing.
	 */
	private NavigationCallbacks callbacks;
	private DrawerAdapter adapter;
	private DrawerLayout drawerLayout;
	private View drawerView;
	private ListView listView;
	/**
	 * A list position that counts the header row at 0, so the default of 1 is the first fixed
	 * entry.
	 */
	private int selectedPosition = 1;
	private _VODrawerItem selectedItem;
	/**
	 * True when onCreate received saved state; it stops setUp from opening the drawer again after
	 * a recreation.
	 */
	private boolean restored;
	private TextView updatedLabel;
	
	/**
	 * Only an empty stored value hides the label; any other value, null included, is formatted and
	 * shown. Every call also starts a new DrawerLoadTask, so each onStart reloads the channel
	 * entries.
	 */
	final void updateLastUpdated() {
		String lastUpdated = this.host.prefs
			.getString("info.lanletec.newsfeedutil.pref_content_last_updated", "");
		
		if ((lastUpdated != null) && (lastUpdated.isEmpty())) {
			this.updatedLabel.setVisibility(View.GONE);
		} else {
			String label = getString(2131952032) + " " + DateFormats.formatDate(lastUpdated);
			
			this.updatedLabel.setVisibility(View.VISIBLE);
			this.updatedLabel.setText(label);
		}
		
		FeedUtils.executeParallel(new DrawerLoadTask(), new String[0]);
	}
	
	/**
	 * Fixed entries get ids 1 and 3 to 8, plus id 2 only in dark mode. Outside dark mode the list
	 * has seven fixed entries, and the entries after the first move up one position.
	 */
	private void buildDrawerItems() {
		this.drawerItems = new ArrayList();

		this.drawerItems.add(new _VODrawerItem(1, getString(2131952036), 2131230941));
		
		if (CountryChecker.isDarkMode(this.host)) {
			this.drawerItems.add(new _VODrawerItem(2, getString(2131952058), 2131230958));
		}

		this.drawerItems.add(new _VODrawerItem(3, getString(2131952024), 2131230930));
		this.drawerItems.add(new _VODrawerItem(4, getString(2131952044), 2131230916));
		this.drawerItems.add(new _VODrawerItem(5, getString(2131952030), 2131230933));
		this.drawerItems.add(new _VODrawerItem(6, getString(2131951954), 2131230934));
		this.drawerItems.add(new _VODrawerItem(7, getString(2131951912), 2131230923));
		this.drawerItems.add(new _VODrawerItem(8, getString(2131952048), 2131230947));
		
		// The adapter keeps a reference to drawerItems, so later appends to that list show after
		// notifyDataSetChanged.
		this.adapter = new DrawerAdapter((NewsFeedBaseActivity)getActivity(), this.drawerItems);
		
		this.listView.setAdapter(this.adapter);
	}
	
	/**
	 * position is the list position including the header, and it is both stored and passed on as
	 * is. The null checks let onCreate call this before the list and the drawer layout exist.
	 */
	private void selectItem(int position, _VODrawerItem item) {
		this.selectedPosition = position;
		
		this.selectedItem = item;
		
		if (this.listView != null) {
			this.listView.setItemChecked(position, true);
		}
		
		if (this.drawerLayout != null) {
			this.drawerLayout.closeDrawer(this.drawerView);
		}
		
		if (this.callbacks != null) {
			// Routing is by title: entries whose title matches one of these three strings (the
			// titles of fixed entries 6, 7 and 8) go to onSpecialItemSelected. Every other entry,
			// including category headers and channels, goes to onNavigationItemSelected.
			if ((this.selectedItem.getTitle().equals(getString(2131951954))) || (this.selectedItem.getTitle().equals(getString(2131951912))) || (this.selectedItem.getTitle().equals(getString(2131952048)))) {
				this.callbacks.onSpecialItemSelected(item);
			} else {
				this.callbacks.onNavigationItemSelected(position, item);
			}
		}
		
		// The host receives the position even when callbacks is null.
		this.host.setClickedPosition(this.selectedPosition);
	}
	
	/**
	 * Returns false until setUp has supplied the drawer layout.
	 */
	public final boolean isDrawerOpen() {
		return (this.drawerLayout != null) && (this.drawerLayout.isDrawerOpen(this.drawerView));
	}
	
	/**
	 * category is the category's id as text. A channel matches when its category field, turned
	 * into text, is equal to it; for example, id 4 and a field of 4 both give "4". Matching
	 * channels are appended in channel order with consecutive ids. An exception ends the loop
	 * silently and keeps the entries already added.
	 */
	protected final void addChannelsForCategory(String category) {
		try {
			for (int j = 0; j < this.channels.size(); j++) {
				String channelCategoryId = String.valueOf(((Channl)this.channels.get(j)).getChannl_catgryc());
				
				if (channelCategoryId.equals(category)) {
					this.drawerItems.add(new _VODrawerItem(this.nextItemId++, 
						((Channl)this.channels.get(j)).getChannl_headlne(), 
							((Channl)this.channels.get(j)).getChannl_imgeurl(), 
								((Channl)this.channels.get(j)).getChannl_feedurl()));
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * The host activity's layout must contain a view with id navigation_drawer, which becomes the
	 * drawer that is opened, closed and checked.
	 */
	public final void setUp(DrawerLayout drawerLayout) {
		this.drawerView = getActivity().findViewById(R.id.navigation_drawer);
		
		this.drawerLayout = drawerLayout;

		// No shadow drawable ships with the app; from API 21 the drawer draws its elevation instead.
		drawerLayout.setDrawerShadow(null, GravityCompat.START);
	
		this.drawerToggle = new DrawerToggleListener(this,
			getActivity(), this.drawerLayout);
		
		// Auto-opens only on a fresh start, when the drawer has not been learned and no state was
		// restored.
		if ((!this.learnedDrawer) && (!this.restored)) {
			this.drawerLayout.openDrawer(this.drawerView);
		}
		
		// Posted to the layout's message queue, so it runs after setUp returns rather than during
		// it.
		this.drawerLayout.post(new DrawerRefreshRunnable(this));
		
		// Registering the toggle as the drawer listener lets it follow the drawer's open and close
		// events.
		this.drawerLayout.setDrawerListener(this.drawerToggle);
	}
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Without this call, onCreateOptionsMenu below is never called for this fragment.
		setHasOptionsMenu(true);
	}
	
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			this.callbacks = ((NavigationCallbacks)activity);
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
		}
	}
	
	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		this.drawerToggle.syncState();
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.host = ((NewsFeedBaseActivity) getActivity());
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.host);
		
		this.learnedDrawer = prefs.getBoolean("navigation_drawer_learned", false);
		
		this.selectedItem = new _VODrawerItem(1, 
			this.host.getViewModeTitle(), 
				android.R.drawable.ic_menu_slideshow);
		
		if (savedInstanceState != null) {
			this.selectedPosition = savedInstanceState.getInt("info.lanletec.newsfeedutil.state_selected_position");
			
			Parcelable p = savedInstanceState.getParcelable("info.lanletec.newsfeedutil.state_selected_item");
			
			this.selectedItem = ((_VODrawerItem)p);
			
			this.restored = true;
		}
		
		selectItem(this.selectedPosition, this.selectedItem);
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		try {
			// Only while the drawer is open does the fragment add its menu and reset the action
			// bar to standard mode with the app name as title. Any exception, including one from
			// the super call, is swallowed.
			if ((this.drawerLayout != null) && (isDrawerOpen())) {
				inflater.inflate(2131689478, menu);

				ActionBar actionBar = ((AppCompatActivity)getActivity()).getDelegate().getSupportActionBar();

				actionBar.setDisplayShowTitleEnabled(true);

				actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

				actionBar.setTitle(R.string.app_name);
			}

			super.onCreateOptionsMenu(menu, inflater);
		} catch (Exception e) {

		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.listView = ((ListView)inflater.inflate(2131558530, container, false));
		
		this.listView.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the list has a header row, so item indexes are shifted by one
				int index = position - 1;
				
				// Clamping maps a position of 0 to the first entry instead of a negative index.
				if (index < 0) {
					index = 0;
				}
				// A position past the end of drawerItems throws and is caught, so the click is
				// ignored.
				try {
					_VODrawerItem selectedDrawerItem = (_VODrawerItem)FragmentNavigationDrawer.this.drawerItems.get(index);
					
					FragmentNavigationDrawer.this.selectItem(position, selectedDrawerItem);
				} catch (Exception e) {
				}
			}
		});
		
		this.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		LinearLayout headerLayout = (LinearLayout) inflater.inflate(2131558596, container, false);
		
		headerLayout.setPadding(0, 
			(int)getResources().getDimension(2131165994), 0, 
				(int)getResources().getDimension(2131165993));
		
		// Only light mode replaces the header background; other modes keep the layout's own
		// background.
		if (CountryChecker.isLightMode(this.host)) 
		headerLayout.setBackgroundResource(2131231057);
		
		this.updatedLabel = ((TextView) headerLayout.findViewById(R.id.txtLastUpdated));
		// false makes the header unselectable, so clicks on it are not delivered as items.
		this.listView.addHeaderView(headerLayout, "", false);
		this.channels = new ArrayList();
		buildDrawerItems();
		// Checks the selection from onCreate now that the list exists, because the earlier
		// selectItem call skipped it.
		this.listView.setItemChecked(this.selectedPosition, true);
		return this.listView;
	}
	
	@Override
	public final void onDetach() {
		super.onDetach();
		
		this.callbacks = null;
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes the home button first; other items go to the default handling.
		if (this.drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Both values are read back in onCreate under the same keys.
		outState.putInt("info.lanletec.newsfeedutil.state_selected_position", this.selectedPosition);
		
		outState.putParcelable("info.lanletec.newsfeedutil.state_selected_item", this.selectedItem);
	}
	
	@Override
	public final void onStart() {
		super.onStart();
		
		updateLastUpdated();
	}
	    
	/**
	 * Contract the host activity must implement; selectItem calls exactly one of the two methods
	 * per selection.
	 */
	public static abstract interface NavigationCallbacks {
		public abstract void onNavigationItemSelected(int position, _VODrawerItem item);
		
		public abstract void onSpecialItemSelected(_VODrawerItem item);
	}

	/**
	 * Row adapter over the drawer entries; getCount, getItem and getItemId read the wrapped list
	 * directly, and the id is the entry's own id rather than its position.
	 */
	public final class DrawerAdapter extends ArrayAdapter {
		private NewsFeedBaseActivity activity;
		private List<_VODrawerItem> drawerItems;
		
		DrawerAdapter(NewsFeedBaseActivity activity, List items) {
			super(activity, 2131558478, items);
			
			this.activity = activity;
			this.drawerItems = items;
		}
		
		@Override
		public final int getCount() {
			return this.drawerItems.size();
		}
		
		@Override
		public final Object getItem(int position) {
			return this.drawerItems.get(position);
		}
		
		@Override
		public final long getItemId(int position) {
			return this.drawerItems.get(position).getItemId();
		}
		
		@Override
		@SuppressLint({"DefaultLocale"}) 
		public final View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder = null;
			try {
				if (view != null) {
					holder = (ViewHolder) view.getTag();
				} else {
					LayoutInflater inflater = (LayoutInflater)this.activity.getSystemService("layout_inflater");
					
					view = inflater.inflate(2131558478, parent, false);
					
					holder = new ViewHolder();
					
					holder.iconView = ((ImageView)view.findViewById(R.id.btnIcon));
					
					holder.iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					
					holder.letterView = ((TextView)view.findViewById(R.id.lblLetter));
					
					if (CountryChecker.isDarkMode(this.activity)) {
						holder.letterView.setBackgroundResource(2131230884);
						holder.letterView.setTextColor(Color.WHITE);
					} else if (CountryChecker.isLightMode(this.activity)) {
						holder.letterView.setBackgroundResource(2131230882);
						holder.letterView.setTextColor(Color.BLACK);
					} else {
						holder.letterView.setBackgroundResource(2131230886);
						holder.letterView.setTextColor(Color.BLACK);
					}
					
					holder.subtitleView = ((TextView)view.findViewById(R.id.sub_title));
					
					holder.titleView = ((TextView)view.findViewById(R.id.title));
					
					view.setTag(holder);
				}
				

				_VODrawerItem drawerItem = this.drawerItems.get(position);
				
				if (null != drawerItem) {
					String title = drawerItem.getTitle();
					
					// An empty title throws here, and the outer catch returns the row unbound.
					String titleLetter = String.valueOf(title.charAt(0));
					
					String logoUrl = drawerItem.getSubtitle();
					
					int showIcon = drawerItem.getVisible();
					
					int drawerItemStyle = drawerItem.getMode();
					
					int iconId = drawerItem.getIconId();
						
	
					// Only channel rows (no fixed icon, not a header) count articles, by the channel's id.
					int newsCount = (drawerItemStyle == 0 && iconId == 0) ? this.activity.articleDao.getByChannel(
						((Channl)this.activity.channelDao.getByHeadline(title).get(0)).get_id()).size() : 0;
						
					view.setVisibility(View.VISIBLE);
	
					// Mode 1 is a category header: uppercase title at 16sp in the category's
					// stored color, with icon, letter and count hidden. It returns early, so no
					// count is shown.
					if (drawerItemStyle == 1) {
						holder.subtitleView.setText(title.toUpperCase());
	
						holder.subtitleView.setTextSize(16.0F);
	
						// A malformed stored color keeps the default gray, and the rest of the row is
						// still bound.
						int logoColor = Color.parseColor("#424242");
						try {
							// The color is read from the preference "cat_logo" plus the title, as
							// hex digits without the leading "#", with "424242" as the default.
							logoColor = Color.parseColor("#" + this.activity.prefs.getString("cat_logo" + title, "424242"));
						} catch (final IllegalArgumentException badColour) {}
						
						holder.subtitleView.setTextColor(logoColor);
						
						int halfMargin = (int)this.activity.getResources().getDimension(2131165377);
						
						view.setPadding(halfMargin, halfMargin, halfMargin, halfMargin);
						
						holder.letterView.setVisibility(View.GONE);
	
						holder.iconView.setVisibility(View.GONE);
	
						holder.titleView.setVisibility(View.GONE);
	
						return view;
					}
					
					holder.subtitleView.setText(title);
	
					// use the theme's foreground color for regular entries
					TypedValue value = new TypedValue();
					
					this.activity.getTheme().resolveAttribute(android.R.attr.colorForeground, value, true);
					
					holder.subtitleView.setTextColor(value.data);
					
					holder.subtitleView.setTextSize(14.0F);
					
					int imageViewSize;
					
					// A visible value of 1 shows an image, either the entry's fixed icon or the
					// channel's logo. Any other value shows the letter badge; for example, a title
					// of "World" shows "W".
					if (showIcon == 1) {
						imageViewSize = (int)this.activity.getResources().getDimension(2131165377);
						
						view.setPadding(imageViewSize, imageViewSize, imageViewSize, imageViewSize);
						
						if (iconId != 0) {
							holder.iconView.setVisibility(View.VISIBLE);
							
							holder.iconView.setImageResource(iconId);
							
							holder.letterView.setVisibility(View.GONE);
						} else {
							// Logos load only when the data mode allows images and is not "X". The
							// channel is looked up by headline, so its id gives the LogoLoader
							// both the id text and the "chnl_logo" key.
							if ((this.activity.dataModeAllowsImages()) && (!this.activity.getDataMode().equals("X"))) {
								int channelId = ((Channl)this.activity.channelDao.getByHeadline(title).get(0)).get_id();
								
								holder.iconView.setVisibility(View.VISIBLE);
								
								holder.letterView.setVisibility(View.GONE);
								
								LogoLoader logoLoader = new LogoLoader(this.activity.logoCache);
								
								logoLoader.load(this.activity, "" + channelId, "chnl_logo" + channelId, logoUrl, holder.iconView);
							} else {
								NewsFeedBaseActivity.setViewsVisible(false, holder.iconView, holder.letterView);
							}
						}
					} else {
						imageViewSize = (int)this.activity.getResources().getDimension(2131165373);
						
						view.setPadding(imageViewSize, imageViewSize, imageViewSize, imageViewSize);
						
						holder.iconView.setVisibility(View.GONE);
						
						holder.letterView.setVisibility(View.VISIBLE);
						
						holder.letterView.setText(titleLetter);
					}
					
					// The count badge appears only for channel rows with at least one stored
					// article.
					if (newsCount == 0) {
						holder.titleView.setVisibility(View.GONE);
					} else {
						String content = "" + newsCount;
						
						holder.titleView.setVisibility(View.VISIBLE);
						
						holder.titleView.setText(content);
					}
				}
				
				return view;
			} catch (Exception e) {
			}
			
			return view;
		}
	}
	
	/**
	 * Caches the four child views of a row, stored as the row's tag, so that reused rows skip the
	 * findViewById calls.
	 */
	static final class ViewHolder {
		TextView letterView;
		ImageView iconView;
		TextView subtitleView;
		TextView titleView;
	}
	
	/**
	 * Reads all categories and channels off the main thread, then rebuilds the drawer entries on
	 * the main thread. The categories field carries the first result from doInBackground to
	 * onPostExecute.
	 */
	protected final class DrawerLoadTask extends AsyncTask<String, Void, ArrayList<Channl>> {
		ArrayList<Catgry> categories;
		protected DrawerLoadTask() {}
		
		@Override
		protected final ArrayList<Channl> doInBackground(String... params) {
			// Stays null if either DAO call throws; data.size() then throws in onPostExecute, the
			// catch absorbs it, and the drawer stays unchanged.
			ArrayList<Channl> arrayList = null;
			
			try {
				categories = FragmentNavigationDrawer.this.host.categoryDao.getAll();
				
				arrayList = FragmentNavigationDrawer.this.host.channelDao.getAll();
			} catch (Exception e) {
			}
			
			return arrayList;
		}
		
		@Override
		protected final void onPostExecute(ArrayList<Channl> data) {
			try {
				// An empty result keeps the previous channels, and the drawer is still rebuilt
				// from them.
				if (data.size() > 0) {
					FragmentNavigationDrawer.this.channels.clear();
					
					Iterator<Channl> localIterator = data.iterator();
					while (localIterator.hasNext()) {
						Channl c = localIterator.next();
						// The preference key is the channel headline with true as the default, so
						// a channel is shown unless its key was set to false.
						if (FragmentNavigationDrawer.this.host.prefs.getBoolean(c.getChannl_headlne(), true)) {
							FragmentNavigationDrawer.this.channels.add(c);
						}
					}
				}
				
				NewsFeedBaseActivity.sortSubscriptionsByHeadline(FragmentNavigationDrawer.this.channels);	
				
				// buildDrawerItems installs a new adapter, so the first visible position is saved
				// now and restored after the rebuild.
				int firstVisible = FragmentNavigationDrawer.this.listView.getFirstVisiblePosition();
				
				FragmentNavigationDrawer.this.buildDrawerItems();
				
				// Category and channel entries are numbered from 9 upward, after the fixed items 1 to
				// 8, in the order they are appended.
				FragmentNavigationDrawer.this.nextItemId = 9;
				
				for (Catgry category : categories) {
					// The preference key is the uppercased category headline with true as the
					// default; a hidden category also hides its channels, which are appended only
					// under it.
					if (FragmentNavigationDrawer.this.host.prefs.getBoolean(category.getCatgry_headlne().toUpperCase(), true)) {
						FragmentNavigationDrawer.this.drawerItems.add(new _VODrawerItem(FragmentNavigationDrawer.this.nextItemId++, category.getCatgry_headlne()));
						
						FragmentNavigationDrawer.this.addChannelsForCategory(String.valueOf(category.get_id()));
					}
				}
				
				FragmentNavigationDrawer.this.adapter.notifyDataSetChanged();
				
				FragmentNavigationDrawer.this.listView.setSelectionFromTop(firstVisible, 0);
			} catch (Exception e) {
			}
		}
		
		@Override
		protected final void onPreExecute() {
			categories = new ArrayList();
		}
	}
}
