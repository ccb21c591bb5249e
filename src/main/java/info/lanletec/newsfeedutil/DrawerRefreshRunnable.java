package info.lanletec.newsfeedutil;

// To synchronize the state of the toggle with the action bar.
final class DrawerRefreshRunnable implements Runnable {

    final FragmentNavigationDrawer drawer;

    DrawerRefreshRunnable(FragmentNavigationDrawer drawer) {
        this.drawer = drawer;
    }

    /**
     * drawerToggle must already be set when this runs.
     */
    @Override
    public void run() {
        drawer.drawerToggle.syncState();
    }

}
