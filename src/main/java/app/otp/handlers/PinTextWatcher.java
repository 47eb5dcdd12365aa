/*
 * Watches a PIN input on VerticalFragment and keeps the fragment's shared error text and icon in
 * step with what is typed. Each edit first hides both views. Once the edit is applied, they are
 * shown again with the empty-PIN message only if the field is now empty.
 */
package app.otp.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import net.cyvanix.otp.VerticalFragment;

public final class PinTextWatcher implements TextWatcher {

    public final VerticalFragment fragment;

    public PinTextWatcher(VerticalFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 输入前执行的方法
        Log.e("输入前确认执行该方法", "开始输入");

        // 隐藏提示信息
        fragment.binding.errorText.setVisibility(View.GONE);
        // Hiding here clears any earlier error, including a mismatch message set by the save
        // handler, as soon as the watched field is edited.
        fragment.binding.errorIcon.setVisibility(View.GONE);
    }

    @Override
    public final void onTextChanged(CharSequence s, int i, int i1, int i2) {
        // 输入过程中执行的方法
        Log.e("输入过程中执行该方法", "文字变化");

    }

    @Override
    public final void afterTextChanged(Editable s) {
        // 输入结束后执行的方法
        Log.e("输入结束执行该方法", "输入结束");

        String pinInputString = s.toString();

        // 检查 pinInputString 是否为 null或空，如果为空就显示错误信息
        if (pinInputString == null || pinInputString.isEmpty()) {
            // 显示提示信息
            fragment.binding.errorText.setVisibility(View.VISIBLE);
            fragment.binding.errorIcon.setVisibility(View.VISIBLE);

            fragment.binding.errorText.setText("PIN码不能为空!");
            return;
        }
    }
}
