/*
 * Drawer toggle for the host activity and drawer layout, using the open and close strings. The
 * first close after the fragment is added records, in both learnedDrawer and the
 * navigation_drawer_learned default preference, that the user has learned the drawer. Every open
 * and close invalidates the options menu so it is rebuilt for the new drawer state.
 */
package info.lanletec.newsfeedutil;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

// Drawer toggle that marks the navigation drawer as learned once it has been closed
class DrawerToggleListener extends ActionBarDrawerToggle {
    final FragmentNavigationDrawer drawer;

    DrawerToggleListener(final FragmentNavigationDrawer drawer, FragmentActivity activity,
                                DrawerLayout drawerLayout) {
        super(activity, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        this.drawer = drawer;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        // Callbacks can arrive after the fragment is detached, when getActivity() may be null, so
        // they stop early.
        if (!drawer.isAdded()) {
            return;
        }
        if (!drawer.learnedDrawer) {
            drawer.learnedDrawer = true;
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(drawer.getActivity());
            sp.edit().putBoolean("navigation_drawer_learned", true).apply();
        }
        drawer.getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        if (!drawer.isAdded()) {
            return;
        }
        drawer.getActivity().supportInvalidateOptionsMenu();
    }

}
