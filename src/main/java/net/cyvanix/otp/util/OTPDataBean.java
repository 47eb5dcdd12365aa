/*
 * Holds session and profile values passed between Android components as a Parcelable:
 * writeToParcel writes ten of the string fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. msg, brand and equipmentSn are not
 * written, so a copy rebuilt from a parcel has them null. The getters and setters give plain
 * access to every field.
 */
package net.cyvanix.otp.util;

import android.os.Parcel;
import android.os.Parcelable;

public class OTPDataBean implements Parcelable {

  public String serverUrl;
  public String msg;
  public String token;
  public String userKey;
  public String brand;
  public String equipmentSn;
  public String userImage;
  public String userNameTitle;
  public String userName;
  public String orgNameTitle;
  public String orgName;
  public String timeUrl;
  public String bindUrl;

  /**
   * Reads fields by position, so this sequence must stay identical to writeToParcel; a new field
   * has to go at the same place in both, or every later value lands in the wrong field.
   */
  public OTPDataBean(Parcel in) {
    serverUrl = in.readString();
    token = in.readString();
    userKey = in.readString();
    userImage = in.readString();
    userNameTitle = in.readString();
    userName = in.readString();
    orgNameTitle = in.readString();
    orgName = in.readString();
    timeUrl = in.readString();
    bindUrl = in.readString();
  }

  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(serverUrl);
    dest.writeString(token);
    dest.writeString(userKey);
    dest.writeString(userImage);
    dest.writeString(userNameTitle);
    dest.writeString(userName);
    dest.writeString(orgNameTitle);
    dest.writeString(orgName);
    dest.writeString(timeUrl);
    dest.writeString(bindUrl);
  }

  /**
   * Used by the Android framework to rebuild instances and arrays of them from a Parcel;
   * Parcelable requires this exact public static field name.
   */
  public static final Parcelable.Creator<OTPDataBean> CREATOR =
      new Parcelable.Creator<OTPDataBean>() {
        public OTPDataBean createFromParcel(Parcel in) {
          return new OTPDataBean(in);
        }

        public OTPDataBean[] newArray(int size) {
          return new OTPDataBean[size];
        }
      };



  public String getMsg() {
    return msg;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }
  public String getServerUrl() {
    return serverUrl;
  }

  public void setServerUrl(String serverUrl) {
    this.serverUrl = serverUrl;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public String getTimeUrl() {
    return timeUrl;
  }

  public void setTimeUrl(String timeUrl) {
    this.timeUrl = timeUrl;
  }

  public String getBindUrl() {
    return bindUrl;
  }

  public void setBindUrl(String bindUrl) {
    this.bindUrl = bindUrl;
  }

  public String getUserKey() {
    return userKey;
  }

  public String getBrand() {
    return brand;
  }

  public void setBrand(String brand) {
    this.brand = brand;
  }

  public String getEquipmentSn() {
    return equipmentSn;
  }

  public void setEquipmentSn(String equipmentSn) {
    this.equipmentSn = equipmentSn;
  }

  public void setUserKey(String userKey) {
    this.userKey = userKey;
  }

  public String getUserImage() {
    return userImage;
  }

  public void setUserImage(String userImage) {
    this.userImage = userImage;
  }

  public String getUserNameTitle() {
    return userNameTitle;
  }

  public void setUserNameTitle(String userNameTitle) {
    this.userNameTitle = userNameTitle;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public String getOrgNameTitle() {
    return orgNameTitle;
  }

  public void setOrgNameTitle(String orgNameTitle) {
    this.orgNameTitle = orgNameTitle;
  }

  public String getOrgName() {
    return orgName;
  }

  public void setOrgName(String orgName) {
    this.orgName = orgName;
  }

  /**
   * Needed alongside the Parcel constructor for plain construction; every field starts null.
   */
  public OTPDataBean() {
  }


  /**
   * Returns 0 because every field is a String and none holds a file descriptor.
   */
  @Override
  public int describeContents() {
    return 0;
  }

}
