/*
 * Builds a row's popup menu on each tap and, for the chosen item, shows the fragment's loading
 * state and starts one background thread. The adapter, holder, position and code are fixed when
 * the listener is made, so the unbind branch reads the bean at that position in adapter.items when
 * the item is chosen.
 */
package app.core;

import android.view.View;
import android.widget.PopupMenu;

import com.google.gson.Gson;

import java.util.HashMap;

import app.otp.handlers.BindRequestThread;
import app.otp.handlers.QrImageThread;
import net.cyvanix.otp.MainFragment;
import net.cyvanix.otp.R;
import net.cyvanix.otp.util.OTPDataBean;

/**
 * Opens a row's menu: "QR code" shows the row's code as a QR image, "unbind" removes the account
 * on its server.
 */
public final class PopupMenuOpener implements View.OnClickListener {

    public final OtpListAdapter adapter;
    public final OtpListAdapter.OtpViewHolder holder;
    public final int position;
    public final String code;

    public PopupMenuOpener(OtpListAdapter adapter, OtpListAdapter.OtpViewHolder holder, int position, String code) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popupMenu = new PopupMenu(view.getContext(), holder.menuButtonView);
        popupMenu.inflate(R.menu.menu_row);
        // Any item other than action_qr_code goes to the unbind branch.
        popupMenu.setOnMenuItemClickListener(item -> {
            MainFragment fragment = adapter.fragment;
            fragment.showLoading();
            if (item.getItemId() == R.id.action_qr_code) {
                new QrImageThread(fragment, code).start();
            } else {
                OTPDataBean bean = adapter.items.get(position);
                HashMap<String, String> body = new HashMap<>();
                // The token is the ECB-encrypted "userKey|equipmentSn", so the same account always
                // gives the same token; vcode carries the row's code.
                body.put("token", SecurityUtils.encrypt(bean.userKey + "|" + bean.equipmentSn));
                body.put("vcode", code);
                new BindRequestThread(fragment, bean, new Gson().toJson(body), position).start();
            }
            return true;
        });
        popupMenu.show();
    }
}
