/*
 * Shows the apps of one tab. createInstance puts the TabList and its position into the fragment's
 * arguments, and onCreateView reads them back. It then merges the app_data of every category, in
 * category order, into one list. The first category's orientation picks both the adapter layout
 * and the layout manager: a vertical list for "1", otherwise a three-column grid. When the tab has
 * no categories, no adapter is set and the RecyclerView keeps the visibility its layout gives it.
 */
package meltevio.app.myphotokeyboard.splashexit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import meltevio.app.myphotokeyboard.R;
import meltevio.app.myphotokeyboard.splashexit.adapter.TabListAdapter;
import meltevio.app.myphotokeyboard.splashexit.modal.AppList;
import meltevio.app.myphotokeyboard.splashexit.modal.CategoryList;
import meltevio.app.myphotokeyboard.splashexit.modal.TabList;

public class AppListFragment extends Fragment {
    public static final String TAB_LIST_KEY = "ItemTabObject";
    public static final String TAB_POSITION = "TabPosition";
    TabList tabList;
    private int currentTab;
    private RecyclerView rvApplist;
    private ArrayList<AppList> lstAppLists;

    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private TabListAdapter objTabListAdapter;
    private String orientation;

    /**
     * The arguments bundle is kept by the system across fragment re-creation, so onCreateView
     * reads its state from there rather than from fields.
     */
    public static AppListFragment createInstance(TabList itemObj, int currentTab) {
        AppListFragment mAppListFragment = new AppListFragment();
        Bundle args = new Bundle();
        args.putParcelable(TAB_LIST_KEY, itemObj);
        args.putInt(TAB_POSITION, currentTab);
        mAppListFragment.setArguments(args);
        return mAppListFragment;
    }

    /**
     * Must run after onCreateView has set rvApplist, both layout managers and orientation. The
     * same orientation goes to the adapter, so rows and layout manager match.
     */
    private void setRecyclerView() {
        rvApplist.setVisibility(View.VISIBLE);

        objTabListAdapter = new TabListAdapter(getActivity(), lstAppLists, orientation);

        if (orientation.equals("1"))
            rvApplist.setLayoutManager(linearLayoutManager);
        else
            rvApplist.setLayoutManager(gridLayoutManager);
        // set Adapter...
        rvApplist.setAdapter(objTabListAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View getView = inflater.inflate(R.layout.fragment_app_list, container, false);

        // get Bundle Value..
        Bundle args = getArguments();
        tabList = args.getParcelable(TAB_LIST_KEY);
        // Falls back to -1 when the key is absent.
        currentTab = args.getInt(TAB_POSITION, -1);
        rvApplist = (RecyclerView) getView.findViewById(R.id.rvAppList);

        // Three columns per row, scrolling vertically.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        linearLayoutManager = new LinearLayoutManager(getActivity());

        lstAppLists = new ArrayList<>();
        // Only the first category's orientation is used, and later categories' apps are shown in
        // that same layout. For example, categories with 2 apps, null data and 3 apps give one
        // list of 5 entries, the first category's apps before the third's.
        if (tabList.getCategories() != null && (tabList.getCategories().size() > 0)) {
            CategoryList objCategoryList = tabList.getCategories().get(0);
            orientation = objCategoryList.getOrientation();
            for (int i = 0; i < tabList.getCategories().size(); i++)
                if (tabList.getCategories().get(i).getApp_data() != null && (tabList.getCategories().get(i).getApp_data().size() > 0)) {
                    lstAppLists.addAll(tabList.getCategories().get(i).getApp_data());
                }

            setRecyclerView();
        }
        return getView;
    }
}
