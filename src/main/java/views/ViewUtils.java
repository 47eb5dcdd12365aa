package views;

import android.view.View;

import androidx.viewbinding.ViewBindings;

public final class ViewUtils {
    /** The view with the given id below one of rootView's children, or null. */
    public static View findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
