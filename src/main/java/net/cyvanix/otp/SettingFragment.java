/*
 * Shows a settings screen made of clickable rows. onCreateView checks its views in a fixed order
 * and builds FragmentSettingBinding. onViewCreated sets the shared busy flag to FALSE and gives
 * the verify, time, version, about, guide and privacy rows one listener each, every listener
 * constructed with this fragment. The binding lives from onCreateView until onDestroyView.
 */
package net.cyvanix.otp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import views.ViewUtils;

import app.core.ResultViewModel;

import app.otp.handlers.NavigateToAboutListener;
import app.otp.handlers.NavigateToTimeListener;
import app.otp.handlers.NavigateToVerticalListener;
import app.otp.handlers.NavigateToVersionListener;
import app.otp.handlers.OpenGuideClickListener;
import app.otp.handlers.OpenH5ClickListener;

import databinding.FragmentSettingBinding;

public class SettingFragment extends Fragment {

    /**
     * Assigned only when every required view is found, and null outside the view's lifetime.
     */
    public FragmentSettingBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // Required views are checked in this order, and missingId names the first absent one in
        // the exception. img through img3 are only checked for presence and are not kept in the
        // binding. Renaming an id in the layout means updating the lookup here and the listener
        // setup in onViewCreated.
        int missingId = R.id.about;
        ConstraintLayout about = (ConstraintLayout) ViewUtils.findChildViewById(view, R.id.about);
        if (about != null) {
            missingId = R.id.guide;
            ConstraintLayout guide = (ConstraintLayout) ViewUtils.findChildViewById(view, R.id.guide);
            if (guide != null) {
                missingId = R.id.img;
                if ((ImageView) ViewUtils.findChildViewById(view, R.id.img) != null) {
                    missingId = R.id.img1;
                    if ((ImageView) ViewUtils.findChildViewById(view, R.id.img1) != null) {
                        missingId = R.id.img2;
                        if ((ImageView) ViewUtils.findChildViewById(view, R.id.img2) != null) {
                            missingId = R.id.img3;
                            if ((ImageView) ViewUtils.findChildViewById(view, R.id.img3) != null) {
                                missingId = R.id.img4;
                                ImageView img4 = (ImageView) ViewUtils.findChildViewById(view, R.id.img4);
                                if (img4 != null) {
                                    missingId = R.id.img5;
                                    ImageView img5 = (ImageView) ViewUtils.findChildViewById(view, R.id.img5);
                                    if (img5 != null) {
                                        missingId = R.id.privacy;
                                        ConstraintLayout privacy = (ConstraintLayout) ViewUtils.findChildViewById(view,
                                                R.id.privacy);
                                        if (privacy != null) {
                                            missingId = R.id.time;
                                            ConstraintLayout time = (ConstraintLayout) ViewUtils.findChildViewById(view,
                                                    R.id.time);
                                            if (time != null) {
                                                missingId = R.id.verify;
                                                ConstraintLayout verify = (ConstraintLayout) ViewUtils.findChildViewById(view,
                                                        R.id.verify);
                                                if (verify != null) {
                                                    missingId = R.id.version;
                                                    ConstraintLayout version = (ConstraintLayout) ViewUtils.findChildViewById(view,
                                                            R.id.version);
                                                    if (version != null) {
                                                        // The inflated root is cast, so the top element of
                                                        // fragment_setting must be a ConstraintLayout.
                                                        ConstraintLayout root = (ConstraintLayout) view;
                                                        binding = new FragmentSettingBinding(root, about, guide, img4, img5,
                                                                privacy, time, verify, version);
                                                        return root;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null. For example, if every view through privacy exists
        // but time does not, missingId is R.id.time and the message names it.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    /**
     * Clears binding. onViewCreated sets listeners on the bound views, so it must run while
     * binding is still set.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // If requireActivity() is the same owner MainFragment uses, this is the same view model, and FALSE here
        // pairs with the TRUE set there.
        ResultViewModel viewModel = new ViewModelProvider(requireActivity()).get(ResultViewModel.class);
        viewModel.busy.setValue(Boolean.FALSE);
        // Each listener is built with this fragment rather than with the row, and the listeners
        // are attached only after the busy flag is set.
        binding.verify.setOnClickListener(new NavigateToVerticalListener(this));
        binding.time.setOnClickListener(new NavigateToTimeListener(this));
        binding.version.setOnClickListener(new NavigateToVersionListener(this));
        binding.about.setOnClickListener(new NavigateToAboutListener(this));
        binding.guide.setOnClickListener(new OpenGuideClickListener(this));
        binding.privacy.setOnClickListener(new OpenH5ClickListener(this));
    }

}
