/*
 * Fetches the exit-screen tabs with one Volley GET on AppListJSONParser's shared queue and turns
 * the response into a three-level tree: tabs hold categories, and categories hold apps.
 * SelectAllTabApps stores the raw response under TAB_JSON and checks the status. It then calls the
 * tab parser, which calls the category parser, which calls the app parser. Empty branches are
 * pruned on the way up, so a category or tab is kept only if something below it survived.
 */
package meltevio.app.myphotokeyboard.splashexit.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import meltevio.app.myphotokeyboard.splashexit.global.Utils;
import meltevio.app.myphotokeyboard.splashexit.modal.AppList;
import meltevio.app.myphotokeyboard.splashexit.modal.CategoryList;
import meltevio.app.myphotokeyboard.splashexit.modal.TabList;

/**
 * Fetches tabs for the exit screen from Utils.strTabURL, ".../exit/exit/463" with the current APP_ID.
 * It reports to the context, which must implement TabListListener.
 */
public class TabAppListJSONParser {

  TabListListener tabListListener;

  public void SelectAllTabApps(final Context context) {
    try {
      RequestQueue requestQueue = AppListJSONParser.getRequestQueue(context);

      String strURL = Utils.strTabURL + "/" + Utils.APP_ID;
      JsonObjectRequest objrequest = new JsonObjectRequest(Request.Method.GET, strURL, new JSONObject(),
        new Response.Listener<JSONObject>() {
          @Override
          public void onResponse(JSONObject response) {
            try {
              Log.e("reponse v tab", response.toString());
              // Stored before the status check, so even a response whose status is not "true"
              // replaces the stored tab JSON.
              Utils.setPrefString(context, Utils.TAB_JSON, response.toString());

              // The status is compared as text with "true"; a missing status key throws and ends
              // in the catch, which also reports null.
              if ((response != null) && (response.getString("status") != null) &&
                response.getString("status").equals("true")) {
                JSONArray jsonArray = response.getJSONArray("data");
                if (jsonArray != null) {
                  tabListListener = (TabListListener) context;
                  // The list is empty when no tab had usable categories, and null when a tab
                  // element lacked a required field.
                  tabListListener.OnTabListReceived(SetTabListPropertiesFromJSONArray(jsonArray));
                }
              } else {
                tabListListener = (TabListListener) context;
                tabListListener.OnTabListReceived(null);
              }
            } catch (Exception ex) {
              ex.printStackTrace();
              tabListListener = (TabListListener) context;
              tabListListener.OnTabListReceived(null);
            }
          }
        }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            Log.e("Error", "Error: " + error.getMessage());
            tabListListener = (TabListListener) context;
            tabListListener.OnTabListReceived(null);
          }
        });
      requestQueue.add(objrequest);
    } catch (Exception ex) {
      ex.printStackTrace();
      tabListListener = (TabListListener) context;
      tabListListener.OnTabListReceived(null);
    }
  }

  /**
   * Same mapping as AppListJSONParser's method of this name: any missing key or non-object element
   * makes the whole result null.
   */
  public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray jArr) {
    ArrayList<AppList> appLists = new ArrayList<>();
    try {
      for (int i = 0; i < jArr.length(); i++) {
        AppList appList = new AppList();
        appList.setAppName(jArr.getJSONObject(i).getString("application_name"));
        appList.setAppUrl(jArr.getJSONObject(i).getString("application_link"));
        appList.setAppImage(jArr.getJSONObject(i).getString("icon_link"));
        appLists.add(appList);
      }
    } catch (Exception ex) {
      appLists = null;
    }
    return appLists;
  }

  /**
   * Each element needs tab_id, tabcategory_id, tabcategory_name, orientation and an app_data key,
   * or the whole result is null. A category is kept only if its app_data parses to at least one
   * app.
   */
  public ArrayList<CategoryList> SetCategoryListPropertiesFromJSONArray(JSONArray jArr) {
    ArrayList<CategoryList> categoryLists = new ArrayList<>();
    try {
      for (int i = 0; i < jArr.length(); i++) {
        CategoryList categoryList = new CategoryList();

        categoryList.setTab_id(jArr.getJSONObject(i).getString("tab_id"));
        categoryList.setTabcategory_id(jArr.getJSONObject(i).getString("tabcategory_id"));
        categoryList.setTabcategory_name(jArr.getJSONObject(i).getString("tabcategory_name"));
        categoryList.setOrientation(jArr.getJSONObject(i).getString("orientation"));

        // A JSON null in app_data prints as "null" and an empty string as "", so both skip the
        // category instead of failing in getJSONArray. For example, three categories whose
        // app_data are an array with one app, null, and [] yield a list of one.
        if ((jArr.getJSONObject(i).get("app_data") != null) &&
          !jArr.getJSONObject(i).get("app_data").toString().equals("null") &&
          !jArr.getJSONObject(i).get("app_data").toString().equals("")) {
          ArrayList<AppList> appLists =
            SetAppListPropertiesFromJSONArray(jArr.getJSONObject(i).getJSONArray("app_data"));

          // A null app list, caused by a missing key inside app_data, drops only this category and
          // keeps the others.
          if ((appLists != null) && (appLists.size() > 0)) {
            categoryList.setApp_data(appLists);
            categoryLists.add(categoryList);
          }
        }
      }
    } catch (Exception ex) {
      categoryLists = null;
    }
    return categoryLists;
  }

  /**
   * Needs the six string keys and a categories key on every element, or it returns null. A tab is
   * added only when its categories give at least one kept category, so a tab whose categories all
   * lack apps is left out.
   */
  public ArrayList<TabList> SetTabListPropertiesFromJSONArray(JSONArray jArr) {
    ArrayList<TabList> tabLists = new ArrayList<>();
    try {
      for (int i = 0; i < jArr.length(); i++) {
        TabList tabList = new TabList();

        tabList.setTab_id(jArr.getJSONObject(i).getString("tab_id"));
        tabList.setTab_name(jArr.getJSONObject(i).getString("tab_name"));
        tabList.setStatus(jArr.getJSONObject(i).getString("status"));
        tabList.setBanner_package(jArr.getJSONObject(i).getString("banner_package"));
        tabList.setBanner_app_name(jArr.getJSONObject(i).getString("banner_app_name"));
        tabList.setBanner_image(jArr.getJSONObject(i).getString("banner_image"));

        // Same null and empty-string screen as app_data; a non-array value such as an object makes
        // getJSONArray throw, and the whole tab list becomes null.
        if ((jArr.getJSONObject(i).get("categories") != null) &&
          !jArr.getJSONObject(i).get("categories").toString().equals("null") &&
          !jArr.getJSONObject(i).get("categories").toString().equals("")) {
          ArrayList<CategoryList> categoryLists =
            SetCategoryListPropertiesFromJSONArray(jArr.getJSONObject(i).getJSONArray("categories"));

          if ((categoryLists != null) && (categoryLists.size() > 0)) {
            tabList.setCategories(categoryLists);
            tabLists.add(tabList);
          }
        }
      }
    } catch (Exception ex) {
      tabLists = null;
    }
    return tabLists;
  }

  /**
   * Implemented by the context given to SelectAllTabApps, which casts it; called once per request,
   * with null on failure.
   */
  public interface TabListListener {
    void OnTabListReceived(ArrayList<TabList> tabLists);
  }

}
