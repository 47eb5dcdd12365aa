package app.core;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Shared by the main activity and its fragments: busy shows the scan button, resultText carries
 * a scan result and errorText the seconds left in the code's window.
 */
public final class ResultViewModel extends ViewModel {
    public final MutableLiveData<Boolean> busy = new MutableLiveData<>();
    public final MutableLiveData<String> resultText = new MutableLiveData<>();
    public final MutableLiveData<String> errorText = new MutableLiveData<>();
}
