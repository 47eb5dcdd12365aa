/*
 * Fills the text view in fragment_about with the app name and, on a second line, the installed
 * versionName, read from the package manager each time the view is made.
 */
package net.cyvanix.otp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core.AppInfo;

/**
 * The app's name and version.
 */
public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        TextView text = view.findViewById(R.id.aboutText);
        text.setText(getString(R.string.app_name) + "\n版本 " + AppInfo.getVersionName(requireContext()));
        return view;
    }
}
