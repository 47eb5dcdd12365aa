/*
 * Inflates fragment_vertical and finds, once by ID, the lock choice group, the two PIN inputs, the
 * error text and icon, and the save button, for VerticalFragment to wire up.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import net.cyvanix.otp.R;

/**
 * The views of fragment_vertical, the PIN lock setting.
 */
public final class FragmentVerticalBinding {
    public final View root;
    public final RadioGroup lockGroup;
    public final EditText pinInput;
    public final EditText confirmPinInput;
    public final TextView errorText;
    public final ImageView errorIcon;
    public final Button saveButton;

    public FragmentVerticalBinding(View root) {
        this.root = root;
        this.lockGroup = root.findViewById(R.id.lockGroup);
        this.pinInput = root.findViewById(R.id.pinInput);
        this.confirmPinInput = root.findViewById(R.id.confirmPinInput);
        this.errorText = root.findViewById(R.id.errorText);
        this.errorIcon = root.findViewById(R.id.errorIcon);
        this.saveButton = root.findViewById(R.id.saveButton);
    }

    public static FragmentVerticalBinding inflate(LayoutInflater inflater, ViewGroup container) {
        // The container supplies the layout params, and attachToRoot is false because the fragment
        // manager adds the view that onCreateView returns.
        return new FragmentVerticalBinding(inflater.inflate(R.layout.fragment_vertical, container, false));
    }
}
