/*
 * Holds views from the main fragment's layout, each passed in already found. There is no inflate
 * method, so whoever builds it must supply the root, the empty state, the progress bar and the
 * list.
 */
package databinding;

import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of fragment_main that MainFragment uses.
 */
public final class FragmentMainBinding {
    public final ConstraintLayout root;
    public final LinearLayout empty;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;

    public FragmentMainBinding(ConstraintLayout root, LinearLayout empty, ProgressBar progressBar,
                               RecyclerView recyclerView) {
        this.root = root;
        this.empty = empty;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }
}
