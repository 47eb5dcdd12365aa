package app.core;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

/**
 * Shared by the main activity and its fragments: busy shows the scan button, resultText carries
 * a scan result and secondsLeft the seconds left in the code's window. A scan result reaches only
 * the observers registered before it was set, so a view made again does not handle it twice.
 */
public final class ResultViewModel extends ViewModel {
    public final MutableLiveData<Boolean> busy = new MutableLiveData<>();
    public final MutableLiveData<String> resultText = new MutableLiveData<String>() {
        private int sets;

        @Override
        public void setValue(String value) {
            sets++;
            super.setValue(value);
        }

        @Override
        public void observe(LifecycleOwner owner, Observer<? super String> observer) {
            int seen = sets;
            super.observe(owner, value -> {
                if (sets > seen) {
                    observer.onChanged(value);
                }
            });
        }
    };
    public final MutableLiveData<String> secondsLeft = new MutableLiveData<>();
}
