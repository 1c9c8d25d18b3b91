/*
 * Hosts one fragment in content_frame and swaps it through onDrawerItemClicked, whether the drawer
 * list or a fragment asks. Drawer rows are translated through DRAWER_INDEXES into the switch's
 * indexes. Every switch replaces the current fragment and closes the drawer. Home is loaded only
 * on a fresh start and is left alone when the activity is recreated.
 */
package ma.altensoftwareawards.mbo.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import ma.altensoftwareawards.mbo.R;
import ma.altensoftwareawards.mbo.fragments.AccountFragment;
import ma.altensoftwareawards.mbo.fragments.AlertsFragment;
import ma.altensoftwareawards.mbo.fragments.CancerFragment;
import ma.altensoftwareawards.mbo.fragments.HomeFragment;
import ma.altensoftwareawards.mbo.fragments.MoralFragment;

/**
 * Main screen: hosts one fragment at a time, chosen from the drawer or by the fragments
 * themselves. It opens on Home.
 */
public class ActivityMain extends AppCompatActivity {

    /**
     * The index that onDrawerItemClicked takes for each row of R.array.drawer_items.
     */
    private static final int[] DRAWER_INDEXES = {6, 0, 1, 2, 3};

    /**
     * Kept as a field so onDrawerItemClicked can close the drawer after every switch, including
     * calls made by fragments.
     */
    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawer = (DrawerLayout) findViewById(R.id.drawer);
        ListView drawerMenu = (ListView) findViewById(R.id.drawer_menu);
        drawerMenu.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_raw,
                getResources().getStringArray(R.array.drawer_items)));
        drawerMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row to fragment: row 0 maps to 6, which hits the default case and shows Home.
                // Row 1 maps to 0, which shows MoralFragment, and row 4 maps to 3, which shows
                // AccountFragment. A drawer array with more rows than DRAWER_INDEXES would index
                // past its end.
                onDrawerItemClicked(DRAWER_INDEXES[position]);
            }
        });
        // On recreation the fragment manager restores the fragment that was showing, so replacing
        // it here would reset the screen to Home.
        if (savedInstanceState == null) {
            onDrawerItemClicked(6);
        }
    }

    /**
     * 0 moral, 1 cancer, 2 alerts, 3 account; any other index shows Home.
     */
    public void onDrawerItemClicked(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new MoralFragment();
                break;
            case 1:
                fragment = new CancerFragment();
                break;
            case 2:
                fragment = new AlertsFragment();
                break;
            case 3:
                fragment = new AccountFragment();
                break;
            default:
                fragment = new HomeFragment();
                break;
        }
        // replace removes whatever fragment content_frame holds. Nothing is added to the back
        // stack, so Back leaves the activity instead of returning to the previous fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        // Also runs on the first call from onCreate, when no drawer is open.
        drawer.closeDrawers();
    }
}
