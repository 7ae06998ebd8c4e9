/*
 * Value object for one listed app (name, link and icon), filled by the JSON parsers through its
 * setters and passed between components as a Parcelable.
 */
package meltevio.app.myphotokeyboard.splashexit.modal;

import android.os.Parcel;
import android.os.Parcelable;

public class AppList implements Parcelable {
  private String appName;
  private String appUrl;
  private String appImage;

  public AppList() {
  }

  public static final Creator<AppList> CREATOR = new Creator<AppList>() {
    @Override
    public AppList createFromParcel(Parcel in) {
      AppList appList = new AppList();

      appList.appName = in.readString();
      appList.appUrl = in.readString();
      appList.appImage = in.readString();

      return appList;
    }

    @Override
    public AppList[] newArray(int size) {
      return new AppList[size];
    }
  };

  public String getAppImage() {
    return appImage;
  }

  public String getAppName() {
    return appName;
  }

  public String getAppUrl() {
    return appUrl;
  }

  public void setAppImage(String appImage) {
    this.appImage = appImage;
  }

  public void setAppName(String appName) {
    this.appName = appName;
  }

  public void setAppUrl(String appUrl) {
    this.appUrl = appUrl;
  }


  @Override
  public int describeContents() {
    // Zero, since no file descriptors are written.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The field order here must match createFromParcel: name, url, image. Changing one side
    // without the other shifts values into the wrong fields.
    dest.writeString(appName);
    dest.writeString(appUrl);
    dest.writeString(appImage);
  }
}
