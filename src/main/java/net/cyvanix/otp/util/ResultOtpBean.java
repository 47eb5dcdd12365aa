/*
 * Holds a server reply of code, message, cost and a map from string keys to Boolean flags.
 */
package net.cyvanix.otp.util;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Map;

@Keep // 不需要混淆,混淆会导致变量名改变，getter、setter按照标准的驼峰规则写，不要有多余的代码
public class ResultOtpBean implements Serializable {

  public int code = -1;
  public String msg;
  public int cost;
  public Map<String,Boolean> data;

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

  /**
   * The getter and setter use a raw Map, so callers get no compile-time check that the values are
   * Boolean.
   */
  public Map getData() {
    return data;
  }

  public void setData(Map data) {
    this.data = data;
  }

  public ResultOtpBean() {
  }
}
