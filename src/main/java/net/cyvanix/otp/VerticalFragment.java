/*
 * Loads the saved lock type into the radio group and keeps lockType in step with the selection. It
 * then passes this fragment, with its binding and lockType, to the PIN text watcher and the save
 * listener.
 */
package net.cyvanix.otp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.core.OtpPreferences;
import app.otp.handlers.PinSaveClickListener;
import app.otp.handlers.PinTextWatcher;
import databinding.FragmentVerticalBinding;

/**
 * The lock setting: none (lockType 0) or a PIN entered twice.
 */
public class VerticalFragment extends Fragment {

    public FragmentVerticalBinding binding;
    public int lockType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentVerticalBinding.inflate(inflater, container);
        // The preferences must be initialised before the read below.
        OtpPreferences.init(requireContext());
        // Only the stored string PIN gives 1; a missing value or any other string gives 0.
        lockType = "PIN".equals(OtpPreferences.preferences.getString("IS_LOCK", null)) ? 1 : 0;
        binding.lockGroup.check(lockType == 0 ? R.id.lockNone : R.id.lockPin);
        binding.lockGroup.setOnCheckedChangeListener((group, checkedId) -> lockType = checkedId == R.id.lockPin ? 1 : 0);
        binding.pinInput.addTextChangedListener(new PinTextWatcher(this));
        binding.saveButton.setOnClickListener(new PinSaveClickListener(this));
        return binding.root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the old views while the fragment stays on the back stack.
        binding = null;
    }
}
