/*
 * Holds a server reply of code, message, cost and a single Long value in data; code reads -1 until
 * set.
 */
package net.cyvanix.otp.util;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep // 不需要混淆,混淆会导致变量名改变，getter、setter按照标准的驼峰规则写，不要有多余的代码
public class ResultTimeBean implements Serializable {

  public int code = -1;
  public String msg;
  public int cost;
  /**
   * Boxed Long, so data is null when no value was set, and unboxing it then would throw.
   */
  public Long data;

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

  public Long getData() {
    return data;
  }

  public void setData(Long data) {
    this.data = data;
  }

  public ResultTimeBean() {
  }
}
