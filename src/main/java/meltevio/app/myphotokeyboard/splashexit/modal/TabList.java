/*
 * Value object for one exit-screen tab: ids, name, status, a banner app and the categories shown
 * under it, moved between components as a Parcelable. Parceling nests three levels. The tab writes
 * its categories and each category writes its apps, and reading runs the same chain through
 * CategoryList.CREATOR and AppList.CREATOR. TabAppListJSONParser builds a tab only when at least
 * one of its categories has apps.
 */
package meltevio.app.myphotokeyboard.splashexit.modal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TabList implements Parcelable {

  private String tab_id;
  private String tab_name;
  private String status;
  private String banner_package;
  private String banner_app_name;
  private String banner_image;
  private ArrayList<CategoryList> categories;

  public static final Creator<TabList> CREATOR = new Creator<TabList>() {
    @Override
    public TabList createFromParcel(Parcel in) {
      TabList tabList = new TabList();
      tabList.tab_id = in.readString();
      tabList.tab_name = in.readString();
      tabList.status = in.readString();
      tabList.banner_package = in.readString();
      tabList.banner_app_name = in.readString();
      tabList.banner_image = in.readString();
      // Categories are read last, after the six strings, mirroring writeToParcel; a null list
      // comes back as null.
      tabList.categories = in.createTypedArrayList(CategoryList.CREATOR);
      return tabList;
    }

    @Override
    public TabList[] newArray(int size) {
      return new TabList[size];
    }
  };

  public String getBanner_app_name() {
    return banner_app_name;
  }

  public String getBanner_image() {
    return banner_image;
  }

  public String getBanner_package() {
    return banner_package;
  }

  /**
   * Returns the stored list itself, so changes made by the caller show up in this tab.
   */
  public ArrayList<CategoryList> getCategories() {
    return categories;
  }

  public String getStatus() {
    return status;
  }

  public String getTab_id() {
    return tab_id;
  }

  public String getTab_name() {
    return tab_name;
  }

  public void setBanner_app_name(String banner_app_name) {
    this.banner_app_name = banner_app_name;
  }

  public void setBanner_image(String banner_image) {
    this.banner_image = banner_image;
  }

  public void setBanner_package(String banner_package) {
    this.banner_package = banner_package;
  }

  public void setCategories(ArrayList<CategoryList> categories) {
    this.categories = categories;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public void setTab_id(String tab_id) {
    this.tab_id = tab_id;
  }

  public void setTab_name(String tab_name) {
    this.tab_name = tab_name;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Order must stay tab_id, tab_name, status, banner_package, banner_app_name, banner_image,
    // categories, the same sequence createFromParcel reads.
    dest.writeString(tab_id);
    dest.writeString(tab_name);
    dest.writeString(status);
    dest.writeString(banner_package);
    dest.writeString(banner_app_name);
    dest.writeString(banner_image);
    dest.writeTypedList(categories);

  }
}
