/*
 * One page of the guide. onCreateView inflates the fragment_guide3 layout and checks that it
 * contains the image view with id img, failing at once if it does not. It returns the root as a
 * ConstraintLayout, so that layout's root must be one.
 */
package app.otp.handlers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import net.cyvanix.otp.R;

import views.ViewUtils;

public class GuideFragment3 extends Fragment {

    /**
     * Nothing is done once the view exists.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide3, container, false);
        ImageView imageView = (ImageView) ViewUtils.findChildViewById(view, R.id.img);
        // A missing image throws a NullPointerException naming the resource, so a broken layout
        // shows up at inflation.
        if (imageView == null) {
            String resourceEntryName = view.getResources().getResourceName(R.id.img);
            throw new NullPointerException("Missing required view with ID: " + resourceEntryName);
        }
        return (ConstraintLayout) view;
    }
}
