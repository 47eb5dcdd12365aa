/*
 * Shows the stored one-time-password entries in a list and keeps their saved copy in step as
 * entries are added or removed. onCreate loads the entries from OtpRepository and starts one
 * StatusCheckThread per distinct bind URL. onCreateView builds the binding, and onViewCreated
 * wires the list adapter and the observers on the shared ResultViewModel. The Handler's message
 * codes add an entry, remove one by token or by position, show toasts, or show a QR bitmap. After
 * each list change the remaining entries are written back through the repository's cipher and
 * preferences, and message 3 then resets which of the empty view and the list is visible.
 */
package net.cyvanix.otp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.ArraySet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import views.ViewUtils;

import com.google.gson.Gson;

import net.cyvanix.otp.util.OTPDataBean;

import app.otp.handlers.ScanResultHandler;
import app.otp.handlers.StatusCheckThread;
import app.otp.handlers.ValueObserver;

import databinding.FragmentMainBinding;

import app.core.OtpListAdapter;
import app.core.OtpRepository;
import app.core.ResultViewModel;
import app.core.SecurityUtils;

/**
 * A simple {@link Fragment} subclass.
 */
@SuppressWarnings("ALL")
public class MainFragment extends Fragment {

    /**
     * Set in onCreateView and cleared in onDestroyView; message 3 and onViewCreated read it, so
     * they need a live view.
     */
    public FragmentMainBinding binding;
    /**
     * Created in onViewCreated over items; the Handler and removeItem call notifyDataSetChanged on
     * it after editing tokenStore.otpList.
     */
    public OtpListAdapter adapter;
    /**
     * Filled by onCreate from loadOtpList and passed to the adapter in onViewCreated.
     */
    public ArrayList items;
    public static final int defaultCode = 0x000;
    /**
     * Fetched from the activity-scoped provider, so any fragment asking the same activity gets
     * this instance.
     */
    public ResultViewModel viewModel;
    /**
     * Holds the last dialog built by showLoading; it stays null until showLoading first runs.
     */
    public AlertDialog loadingDialog;
    /**
     * Repository singleton; its otpList, cipher and preferences are read and written directly
     * throughout this class.
     */
    public OtpRepository tokenStore;

    /**
     * Turns on the options menu. It then loads the stored entries into items, which
     * onViewCreated later hands to the adapter, and starts the status checks.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 启用选项菜单
        setHasOptionsMenu(true);
        tokenStore = OtpRepository.getInstance(getActivity());
        items = tokenStore.loadOtpList();
        refreshTokens();
    }

    /**
     * Inflates fragment_main and checks each required child in a fixed order, recording in
     * missingId the id being looked up so the exception can name the first one absent. For
     * example, if empty, empty_img and empty_text are found but progress_bar is not, missingId is
     * R.id.progress_bar when control falls through. empty_img and empty_text are only checked for
     * presence and are not kept in the binding. The root is cast to ConstraintLayout, so the
     * layout's top element must be one.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        int missingId = R.id.empty;
        LinearLayout empty = (LinearLayout) ViewUtils.findChildViewById(view, R.id.empty);
        if (empty != null) {
            missingId = R.id.empty_img;
            if ((ImageView) ViewUtils.findChildViewById(view, R.id.empty_img) != null) {
                missingId = R.id.empty_text;
                if ((TextView) ViewUtils.findChildViewById(view, R.id.empty_text) != null) {
                    missingId = R.id.progress_bar;
                    ProgressBar progressBar = (ProgressBar) ViewUtils.findChildViewById(view, R.id.progress_bar);
                    if (progressBar != null) {
                        missingId = R.id.recyclerView;
                        RecyclerView recyclerView = (RecyclerView) ViewUtils.findChildViewById(view, R.id.recyclerView);
                        if (recyclerView != null) {
                            ConstraintLayout root = (ConstraintLayout) view;
                            binding = new FragmentMainBinding(root, empty, progressBar, recyclerView);
                            return root;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the recorded id into its
        // full resource name for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the destroyed view hierarchy is not held, since the fragment can
        // outlive its view.
        binding = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Queues message 3 so the empty-versus-list visibility is re-evaluated each time the
        // fragment returns to the foreground.
        this.handler.sendEmptyMessage(3);
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment. Codes:
     * 1 adds an entry, 40 removes the entry whose token matches obj, 10 and 20 remove by position,
     * 0, 11, 21 and 31 only show a toast, 30 shows the Bitmap in obj, and 3 refreshes visibility.
     * Any other code is ignored.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            BaseBundle bundle;
            int position;
            switch (msg.what) {
                case 1:
                    dismissLoading();
                    // Any loading dialog is cancelled first; the new entry is read from the data
                    // bundle under key otpDataBean.
                    OTPDataBean otpDataBean = (OTPDataBean) msg.getData().getParcelable("otpDataBean");
                    if (Objects.nonNull(tokenStore)) {
                        // loadOtpList is called when otpList is null, before anything is added to
                        // it.
                        if (tokenStore.otpList == null) {
                            tokenStore.loadOtpList();
                        }
                        tokenStore.otpList.add(otpDataBean);
                        try {
                            // The list is serialized to JSON and encrypted with tokenStore.cipher,
                            // and the object encrypt returns is serialized to JSON again; that
                            // outer string is what saveOtpJson stores.
                            Gson gson = new Gson();
                            String jsonStr = gson.toJson(tokenStore.otpList);
                            Object constantb = tokenStore.cipher.encrypt(jsonStr);
                            String tokenstr = gson.toJson(constantb);
                            tokenStore.preferences.saveOtpJson(tokenstr);
                        } catch (Exception e) {
                            // Not stored: the entry is taken back and the bind reported as failed.
                            tokenStore.otpList.remove(otpDataBean);
                            handler.sendEmptyMessage(0);
                            // The break skips the adapter refresh and the toast, so the list shown
                            // stays as it was before the add.
                            break;
                        }
                        // Runs only after a successful save: the adapter is refreshed, message 3
                        // updates visibility, and the bean's msg text is shown.
                        adapter.notifyDataSetChanged();
                        handler.sendEmptyMessage(3);
                        Toast.makeText(requireActivity(),otpDataBean.msg,Toast.LENGTH_LONG).show();
                    }
                    break;
                case 3:
                    // Counts the repository's list, not items. With zero entries only the empty
                    // view shows; otherwise the empty view is hidden and both the list and the
                    // progress bar are shown.
                    if(tokenStore.loadOtpList().size() == 0){
                        binding.empty.setVisibility(View.VISIBLE);
                        binding.recyclerView.setVisibility(View.GONE);
                        binding.progressBar.setVisibility(View.GONE);
                    }else{
                        binding.empty.setVisibility(View.GONE);
                        binding.recyclerView.setVisibility(View.VISIBLE);
                        binding.progressBar.setVisibility(View.VISIBLE);
                    }
                    break;
                case 40:
                    // obj carries a token string that is compared against each entry's encrypted
                    // userKey|equipmentSn.
                    String param = (String) msg.obj;
                    if (tokenStore != null) {
                        if (tokenStore.otpList == null) {
                            tokenStore.loadOtpList();
                        }
                        if (tokenStore.otpList != null) {
                            OTPDataBean otpDataBean1;
                            String tokenEncrypt;
                            for (int i = 0; i < tokenStore.otpList.size(); i++) {
                                otpDataBean1 = (OTPDataBean) tokenStore.otpList.get(i);
                                // Each entry's token is recomputed from its two fields joined with
                                // a bar; for example, userKey u1 and equipmentSn s9 give
                                // encrypt("u1|s9").
                                tokenEncrypt = SecurityUtils.encrypt(otpDataBean1.userKey + "|" + otpDataBean1.equipmentSn);
                                if (Objects.nonNull(tokenEncrypt) && Objects.nonNull(param)) {
                                    // Spaces in param become plus signs, so "ab c" is compared as
                                    // "ab+c". A null param or a null encrypted token skips the
                                    // comparison for that entry.
                                    param = param.replace(" ", "+");
                                    if (param.equals(tokenEncrypt)) {
                                        // Only the first match is removed; break ends the scan, so
                                        // later entries with the same token stay.
                                        tokenStore.otpList.remove(i);
                                        break;
                                    }
                                }
                            }
                        }
                        int size = tokenStore.otpList.size();
                        try {
                            // An empty list is saved as an empty string rather than as an
                            // encrypted empty array. A non-empty list goes through the same JSON,
                            // encrypt and JSON steps as message 1.
                            if (size <= 0) tokenStore.preferences.saveOtpJson("");
                            else {
                                Gson gsonHelper = new Gson();
                                String jsonStr = gsonHelper.toJson(tokenStore.otpList);
                                Object constantb = tokenStore.cipher.encrypt(jsonStr);
                                String tokenstr = gsonHelper.toJson(constantb);
                                tokenStore.preferences.saveOtpJson(tokenstr);
                            }
                        } catch (Exception e) {
                        }
                        // Runs whether or not the save succeeded, and also when no entry matched.
                        adapter.notifyDataSetChanged();
                        handler.sendEmptyMessage(3);
                    }
                    break;
                case 0:
                    dismissLoading();
                    Toast.makeText(requireActivity(), "绑定失败，请重试!", Toast.LENGTH_LONG).show();
                    break;
                case 10:
                    dismissLoading();
                    Toast.makeText(requireActivity(), "扫码解绑成功!", Toast.LENGTH_LONG).show();
                    // The list index comes from the data bundle under key unbundle; removeItem
                    // then removes the entry, saves and refreshes.
                    bundle = msg.getData();
                    position = bundle.getInt("unbundle");
                    removeItem(position);
                    break;
                case 11:
                    dismissLoading();
                    Toast.makeText(requireActivity(), "扫码解绑失败，请重试!", Toast.LENGTH_LONG).show();
                    break;
                case 20:
                    dismissLoading();
                    Toast.makeText(requireActivity(), "解绑成功!", Toast.LENGTH_LONG).show();
                    bundle = msg.getData();
                    // Same as message 10, but the index is read under key unbundle_client.
                    position = bundle.getInt("unbundle_client");
                    removeItem(position);
                    break;
                case 21:
                    dismissLoading();
                    Toast.makeText(requireActivity(), "解绑失败，请重试!", Toast.LENGTH_LONG).show();
                    break;
                case 31:
                    dismissLoading();
                    Toast.makeText(requireActivity(), "二维码生成失败，请重试!", Toast.LENGTH_LONG).show();
                    break;
                case 30:
                    dismissLoading();
                    // obj must be a Bitmap. Turning filtering off keeps scaled pixels hard-edged
                    // instead of blended, so the QR modules stay crisp.
                    Bitmap bitmap = (Bitmap) msg.obj;
                    BitmapDrawable bd = new BitmapDrawable(requireActivity().getResources(), bitmap);
                    bd.setFilterBitmap(false);
                    ImageView imageView = new ImageView(requireActivity());
                    imageView.setAdjustViewBounds(true);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setImageDrawable(bd);
                    Context cxt = requireActivity();
                    LayoutInflater inflate = LayoutInflater.from(cxt);
                    // title_view is inflated without a parent and used as the dialog's custom
                    // title above the image.
                    View view = inflate.inflate(R.layout.title_view, null);
                    //创建 dialog 对象
                    AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                    builder.setCustomTitle(view);
                    builder.setView(imageView);
                    android.app.Dialog dialog = builder.create();
                    // Closing the QR dialog starts the status checks again for every bind URL.
                    dialog.setOnDismissListener((onDismissListener)-> {
                        refreshTokens();
                    });
                    dialog.show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Passes TRUE to busy.setValue, while SettingFragment passes FALSE to the same field. Both
     * observers are registered against the view's lifecycle owner, which must be non-null, so the
     * checks throw before observe is reached.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(requireActivity()).get(ResultViewModel.class);

        viewModel.busy.setValue(Boolean.TRUE);
        if (Objects.isNull(getViewLifecycleOwner()))
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        // Both observers receive this fragment and are tied to the view lifecycle, so LiveData
        // drops them when the view is destroyed.
        viewModel.resultText.observe(getViewLifecycleOwner(), new  ScanResultHandler(MainFragment.this));
        if (Objects.isNull(getViewLifecycleOwner()))
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        viewModel.secondsLeft.observe(getViewLifecycleOwner(), new ValueObserver(MainFragment.this,1));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        binding.recyclerView.setLayoutManager(layoutManager);
        // The adapter wraps items, the list read in onCreate. The Handler and removeItem later
        // call notifyDataSetChanged on it.
        adapter = new OtpListAdapter(items, this);
        binding.recyclerView.setAdapter(adapter);
    }


    /**
     * Does nothing when tokenStore is null; otherwise shows the toast before removing. It loads
     * otpList if it is null, removes the entry at index position, and saves the rest as message 40
     * does, so an empty list is stored as an empty string. It then refreshes the adapter and
     * queues message 3.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void removeItem(int position){
        if(tokenStore == null) return;
        Toast.makeText(requireActivity(),"动态令牌验证码已经成功删除",Toast.LENGTH_LONG).show();
        if (tokenStore.otpList == null) {
            tokenStore.loadOtpList();
        }
        tokenStore.otpList.remove(position);
        int size = tokenStore.otpList.size();
        try {
            if(size <= 0) tokenStore.preferences.saveOtpJson("");
            else {
                Gson gsonHelper = new Gson();
                String jsonStr = gsonHelper.toJson(tokenStore.otpList);
                Object constantb = tokenStore.cipher.encrypt(jsonStr);
                String tokenstr = gsonHelper.toJson(constantb);
                tokenStore.preferences.saveOtpJson(tokenstr);
            }
        } catch (Exception e) {
        }
        adapter.notifyDataSetChanged();
        handler.sendEmptyMessage(3);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only action_settings is handled, by navigating to the settings screen; other items
        // return false, so they are not consumed here.
        if (item.getItemId() == R.id.action_settings) {
            NavHostFragment.findNavController(this).navigate(R.id.action_FirstFragment_to_SettingFragment);
            return true;
        }
        return false;
    }

    //为每个绑定地址启动状态检查线程
    public final void refreshTokens(){
        // Groups entries by bindUrl: the ArraySet keeps each URL once, and for each URL the
        // encrypted userKey|equipmentSn tokens of its entries are gathered. For example, entries
        // with URLs A, A and B start two threads, A with body {"token":[t1,t2]} and B with
        // {"token":[t3]}. A null bindUrl matches nothing, so its token list is empty and it is
        // skipped. loadOtpList is called again on every loop step.
        if(tokenStore == null) return;
        ArraySet<String> bindUrlSet = new ArraySet<>();
        for(int k = 0; k < tokenStore.loadOtpList().size(); k++) {
            OTPDataBean otpDataBean1 = (OTPDataBean) tokenStore.loadOtpList().get(k);
            bindUrlSet.add(otpDataBean1.bindUrl);
        }
        // With no entries, no threads are started.
        if(bindUrlSet.size() <=0)return;
        for (String bindUrlItem : bindUrlSet) {
            ArrayList tokenItem = new ArrayList();
            if (tokenStore != null) {
                for(int i = 0; i < tokenStore.loadOtpList().size(); i++){
                    OTPDataBean otpDataBean = (OTPDataBean) tokenStore.loadOtpList().get(i);
                    if(bindUrlItem != null && null != otpDataBean.bindUrl && bindUrlItem.equals(otpDataBean.bindUrl)) {
                        String tokenEncrypt = SecurityUtils.encrypt(otpDataBean.userKey + "|" + otpDataBean.equipmentSn);
                        tokenItem.add(tokenEncrypt);
                    }
                }
            }
            if(tokenItem.size() <=0) continue;
            HashMap hashMap = new HashMap();
            ArrayList tokenlist = new ArrayList();
            // The tokens are copied into a fresh list, which becomes the value of the single token
            // key in the JSON object.
            for(int k = 0; k < tokenItem.size(); k++) {
                tokenlist.add((String)tokenItem.get(k));
            }
            hashMap.put("token",tokenlist);
            Gson gsonHelper = new Gson();
            String json = gsonHelper.toJson(hashMap);
            // Each thread is given this fragment, its URL and the JSON body and is started at
            // once; nothing here waits for it or stops it.
            StatusCheckThread statusCheckThread = new StatusCheckThread(MainFragment.this,bindUrlItem,json);
            statusCheckThread.start();
        }
    }


    /**
     * Cancels whichever dialog showLoading built last, if there is one.
     */
    public final void dismissLoading() {
        if(loadingDialog != null)loadingDialog.cancel();
    }

    /**
     * Builds a new dialog on each call and replaces loadingDialog. Neither the back key nor a
     * touch outside closes it, so it stays until it is cancelled in code.
     */
    public final void showLoading() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setCancelable(false);
        this.loadingDialog = builder.create();
        // A ColorDrawable made with no argument is transparent, so only the loading layout is
        // visible.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        loadingDialog.show();
        // Placed after show, because the alert dialog installs its own content when first shown,
        // which would otherwise replace this layout.
        loadingDialog.setContentView(R.layout.loading_dialog);
        loadingDialog.setCanceledOnTouchOutside(false);
    }
}
