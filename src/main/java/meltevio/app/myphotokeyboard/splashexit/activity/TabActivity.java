/*
 * Shows promoted apps grouped in tabs. One ViewPager holds an AppListFragment per tab, and a
 * second pager holds a banner SliderFragment per tab, kept on the same page as the first. Tab data
 * comes from TabAppListJSONParser through OnTabListReceived, or from JSON cached under tab_json
 * when offline, and setTabView rebuilds both pagers from it. currentposition keeps the selected
 * page across rebuilds. The network receiver is registered in onResume and unregistered in
 * onPause.
 */
package meltevio.app.myphotokeyboard.splashexit.activity;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import meltevio.app.myphotokeyboard.R;
import meltevio.app.myphotokeyboard.splashexit.fragment.AppListFragment;
import meltevio.app.myphotokeyboard.splashexit.fragment.SliderFragment;
import meltevio.app.myphotokeyboard.splashexit.global.Utils;
import meltevio.app.myphotokeyboard.splashexit.modal.TabList;
import meltevio.app.myphotokeyboard.splashexit.parser.TabAppListJSONParser;
import meltevio.app.myphotokeyboard.splashexit.receiver.NetworkChangeReceiver;
import meltevio.app.myphotokeyboard.splashexit.view.CustomViewPager;

public class TabActivity extends AppCompatActivity implements TabAppListJSONParser.TabListListener {
    private PageAdapter pageAdapter;
    private PageAdapter pageAdapter1;
    private TabLayout tabLayout;
    private TabAppListJSONParser objTabAppListJSONParser;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;
    private ViewPager viewPager;
    private CustomViewPager viewPager1;
    /**
     * Last selected page. setTabView moves both pagers back to it, so a rebuild after a fresh
     * download keeps the user on the same tab.
     */
    private int currentposition = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_app);
        objTabAppListJSONParser = new TabAppListJSONParser();
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager1 = (CustomViewPager) findViewById(R.id.viewPager1);
        // The banner pager is moved by code: onPageSelected and the tab listener set its page.
        viewPager1.setPagingEnabled(false);
        // Keep the banner pager in step with the app list pager
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentposition = position;
                viewPager1.setCurrentItem(currentposition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Relies on onResume having registered this receiver first.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }


    @Override
    protected void onResume() {
        super.onResume();
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }


    /**
     * When online, it shows any tabs already held in Utils at once and then always requests a
     * fresh list, which rebuilds the tabs when it arrives. When offline, it builds the tabs from
     * the cache instead.
     */
    public void setNetworkdetail() {

        if (Utils.CheckNet(TabActivity.this)) {
            if (Utils.tabAppList.size() > 0) {
                setTabView(Utils.tabAppList);
            }

            requestTabList();
        } else {
            showMoreApps();
        }
    }

    private void requestTabList() {
        objTabAppListJSONParser.SelectAllTabApps(this);
    }

    /**
     * Creates two new adapters on each call. Both get one page per TabList in the same order, so
     * index i is the same tab in both pagers.
     */
    private void setTabView(ArrayList<TabList> appList) {
        pageAdapter = new PageAdapter(getSupportFragmentManager());
        pageAdapter1 = new PageAdapter(getSupportFragmentManager());
        for (int i = 0; i < appList.size(); i++) {
            AppListFragment fragment = new AppListFragment();
            Bundle bundle = new Bundle();
            // Each AppListFragment receives its TabList and its index as arguments.
            bundle.putParcelable("ItemTabObject", appList.get(i));
            bundle.putInt("TabPosition", i);
            fragment.setArguments(bundle);
            pageAdapter.AddFragment(fragment, appList.get(i));

            pageAdapter1.AddFragment(SliderFragment.createInstance(appList.get(i).getBanner_image(),appList.get(i).getBanner_package()), appList.get(i));

        }


        viewPager.setAdapter(pageAdapter);
        viewPager.setOffscreenPageLimit(1);
        viewPager1.setAdapter(pageAdapter1);
        viewPager1.setOffscreenPageLimit(1);
        // Tab labels come from the adapter's page titles, that is, each TabList's tab name.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves both pagers and records the position for later rebuilds.
                currentposition = tab.getPosition();

                viewPager.setCurrentItem(tab.getPosition());
                viewPager1.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.setCurrentItem(currentposition);
        viewPager1.setCurrentItem(currentposition);
    }

    /**
     * A null or empty list clears the shared list and closes the activity, since there are no tabs
     * to show.
     */
    @Override
    public void OnTabListReceived(ArrayList<TabList> tabAppList) {
        if (tabAppList != null && tabAppList.size() > 0) {
            Utils.tabAppList = tabAppList;
            setTabView(Utils.tabAppList);
        } else {
            Utils.tabAppList = new ArrayList<>();
finish();
        }
        Log.e("size", " " + Utils.tabAppList.size());
    }

    // Offline fallback: builds the tabs from the list cached in preferences
    private void showMoreApps() {
        // The cache is used only when its status field is the string "true". A missing status or
        // data key throws a JSONException that is caught below, and then no tabs are built. An
        // empty data array still builds empty pagers.
        String tab_json = Utils.getPrefString(TabActivity.this, "tab_json");
        if (!TextUtils.isEmpty(tab_json)) {
            JSONObject jsonObj = null;
            try {
                jsonObj = new JSONObject(tab_json);
                if (jsonObj != null && jsonObj.getString("status") != null && jsonObj.getString("status").equals("true")) {
                    JSONArray jArray = jsonObj.getJSONArray("data");
                    if (jArray.length() != 0) {
                     Utils.tabAppList = objTabAppListJSONParser.SetTabListPropertiesFromJSONArray(jArray);
                        setTabView(Utils.tabAppList);
                    }else {
                       Utils. tabAppList = new ArrayList<>();
                        setTabView(Utils.tabAppList);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

    }




    /**
     * Fragments and their TabList are kept in parallel lists, and AddFragment appends to both, so
     * index i pairs a page with its title.
     */
    static class PageAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<TabList> fragmentTitleList = new ArrayList<>();

        public PageAdapter(FragmentManager manager) {
            super(manager);
        }

        public void AddFragment(Fragment fragment, TabList title) {
            fragmentList.add(fragment);
            fragmentTitleList.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragments built in setTabView rather than creating new ones.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentTitleList.get(position).getTab_name();
        }

        public Fragment GetCurrentFragment(int position) {
            return fragmentList.get(position);
        }
    }
}
