/*
 * Maps a server reply made of a status code, a message, a cost figure and a nested Data object
 * with user and organisation details plus timeUrl and bindUrl. Values are set and read either
 * through the public fields or through the getters and setters.
 */
package net.cyvanix.otp.util;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep // 不需要混淆,混淆会导致变量名改变，getter、setter按照标准的驼峰规则写，不要有多余的代码
public class ResultBean implements Serializable {

  /**
   * Starts at -1, so an instance whose code was never set reads -1 rather than 0.
   */
  public int code = -1;
  public String msg;
  public int cost;

  public Data data;

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public String getMsg() {
    return msg;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public int getCost() {
    return cost;
  }

  public void setCost(int cost) {
    this.cost = cost;
  }

  public Data getData() {
    return data;
  }

  public void setData(Data data) {
    this.data = data;
  }

  /**
   * Non-static inner class, so each Data instance is tied to an enclosing ResultBean and needs one
   * to be created; it repeats several profile fields that OTPDataBean also carries.
   */
  public class Data {
    public String userKey;

    public String userNameTitle;

    public String userName;

    public String orgNameTitle;

    public String orgName;

    public String timeUrl;

    public String bindUrl;

    public String userImage;

    public String getUserKey() {
      return userKey;
    }

    public void setUserKey(String userKey) {
      this.userKey = userKey;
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

    public String getUserImage() {
      return userImage;
    }

    public void setUserImage(String userImage) {
      this.userImage = userImage;
    }

    public Data() {
    }
  }

  public ResultBean() {
  }
}
