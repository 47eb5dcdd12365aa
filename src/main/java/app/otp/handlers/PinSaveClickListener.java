/*
 * Saves the lock settings chosen on VerticalFragment when its save button is clicked. A nonzero
 * fragment.lockType means PIN locking: both PIN fields must be non-empty and equal, or else the
 * error text and icon are shown and nothing is written. On success, IS_LOCK and LOCK_NUMBER are
 * committed to OtpPreferences, a toast is shown, and the screen navigates up.
 */
package app.otp.handlers;

import android.view.View;
import android.widget.Toast;

import androidx.navigation.fragment.NavHostFragment;

import app.core.OtpPreferences;
import net.cyvanix.otp.VerticalFragment;

public final class PinSaveClickListener implements View.OnClickListener {

    public final VerticalFragment fragment;

    public PinSaveClickListener(VerticalFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onClick(View v) {

        // This is the value stored under IS_LOCK: "无" when lockType is 0, and "PIN" for any other
        // value.
        String lockType = "无";
        if(fragment.lockType != 0) {
            lockType = "PIN";
        }

        // It stays "无" unless a valid PIN is entered, so with no lock LOCK_NUMBER is also written
        // as "无".
        String lockNumber = "无";
        

        // 判断是否为PIN码锁定
       if(fragment.lockType != 0){ //PIN码锁定

           // 获取 EditText 中的文本内容
           String pinInputString = fragment.binding.pinInput.getText().toString();
           String confirmPinInputString = fragment.binding.confirmPinInput.getText().toString();

           // 检查两次输入是否为 null或空，如果为空就显示错误信息
           if (pinInputString == null || pinInputString.isEmpty() || confirmPinInputString == null || confirmPinInputString.isEmpty()) {
               // 显示提示信息
               fragment.binding.errorText.setVisibility(View.VISIBLE);
               fragment.binding.errorIcon.setVisibility(View.VISIBLE);

               fragment.binding.errorText.setText("PIN码不能为空!");
               return;
           }
           // For example, "1234" and "1243" fail here, which shows the mismatch message and leaves
           // both preference keys unchanged.
           if(!pinInputString.equals(confirmPinInputString)){
               // 显示提示信息
               fragment.binding.errorText.setVisibility(View.VISIBLE);
               fragment.binding.errorIcon.setVisibility(View.VISIBLE);

               fragment.binding.errorText.setText("两次PIN码不一致!");
               return;
           }

           lockNumber = pinInputString;

           OtpPreferences.init(fragment.requireActivity());
           // 保存数据
           OtpPreferences.preferences
                   .edit()
                   .putString("IS_LOCK", lockType)
                   .commit();

       } else { //无锁定

           OtpPreferences.init(fragment.requireActivity());
           // 保存数据
           OtpPreferences.preferences
                   .edit()
                   .putString("IS_LOCK", "无")
                   .commit();

       }

        // This is written in a separate commit after IS_LOCK. commit blocks until the write
        // finishes, so both values are stored before navigateUp leaves the screen.
        OtpPreferences.init(fragment.requireActivity());
        // 保存数据
        OtpPreferences.preferences
                .edit()
                .putString("LOCK_NUMBER", lockNumber)
                .commit();

        Toast.makeText(fragment.requireActivity(), "保存成功!", Toast.LENGTH_LONG).show();
        NavHostFragment.findNavController(fragment).navigateUp();
    }
}
