/*
 * Value object for one category inside a tab, holding its ids, name, orientation and the apps it
 * lists, carried between components as a Parcelable. The app list is written and read with
 * AppList's own parcel code, so a category and all of its apps travel together in one parcel.
 */
package meltevio.app.myphotokeyboard.splashexit.modal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CategoryList implements Parcelable {

  private String tab_id;
  private String tabcategory_id;
  private String tabcategory_name;
  private String orientation;
  private ArrayList<AppList> app_data;

  public static final Creator<CategoryList> CREATOR = new Creator<CategoryList>() {
    @Override
    public CategoryList createFromParcel(Parcel in) {
      CategoryList catList = new CategoryList();
      catList.tab_id = in.readString();
      catList.tabcategory_id = in.readString();
      catList.tabcategory_name = in.readString();
      catList.orientation = in.readString();
      // Reads the apps with AppList.CREATOR after the four strings; a null list written by
      // writeToParcel comes back as null, not as an empty list.
      catList.app_data = in.createTypedArrayList(AppList.CREATOR);
      return catList;
    }

    @Override
    public CategoryList[] newArray(int size) {
      return new CategoryList[size];
    }
  };

  public ArrayList<AppList> getApp_data() {
    return app_data;
  }

  public String getOrientation() {
    return orientation;
  }

  public String getTab_id() {
    return tab_id;
  }

  public String getTabcategory_id() {
    return tabcategory_id;
  }

  public String getTabcategory_name() {
    return tabcategory_name;
  }

  public void setApp_data(ArrayList<AppList> app_data) {
    this.app_data = app_data;
  }

  public void setOrientation(String orientation) {
    this.orientation = orientation;
  }

  public void setTab_id(String tab_id) {
    this.tab_id = tab_id;
  }

  public void setTabcategory_id(String tabcategory_id) {
    this.tabcategory_id = tabcategory_id;
  }

  public void setTabcategory_name(String tabcategory_name) {
    this.tabcategory_name = tabcategory_name;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Writes the four strings first and the app list last, the same order createFromParcel reads
    // them in.
    dest.writeString(tab_id);
    dest.writeString(tabcategory_id);
    dest.writeString(tabcategory_name);
    dest.writeString(orientation);
    dest.writeTypedList(app_data);
  }
}
