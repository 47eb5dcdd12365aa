package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.m;
import androidx.fragment.app.x;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

import app.otp.ViewUtils;
import net.cyvanix.otp.MainFragment;
import net.cyvanix.otp.R;
import net.cyvanix.otp.util.OTPDataBean;

import t1.q_2;

/**
 * Binds each stored OTP entry to one row: avatar, user line, organisation line, current code and a
 * menu button.
 */
public final class OtpListAdapter extends RecyclerView.d_2 {

    public List<OTPDataBean> items;

    public MainFragment fragment;

    public OtpListAdapter(List<OTPDataBean> items, MainFragment fragment) {
        this.items = items;
        this.fragment = fragment;
    }

    @Override
    public int c() {
        // A null list counts as empty, so the list can be unset without breaking the row count.
        return this.items == null || this.items.size() == 0 ? 0 : this.items.size();
    }

    @Override
    public void f(RecyclerView.z_2 holder, @SuppressLint("RecyclerView") int position) {
        OtpViewHolder viewHolder = (OtpViewHolder) holder;
        OTPDataBean bean = items.get(position);

        String userImage = bean.userImage;
        // Entries with a null or empty image skip the avatar load entirely.
        if (userImage != null && userImage.length() > 0) {
            // Load the avatar with Glide, bound to the fragment's lifecycle.
            m hostFragment = this.fragment;
            Context context = hostFragment.k();
            // Fails fast when the fragment has no context, since the image loader is reached
            // through it.
            Objects.requireNonNull(context,
                    "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            z1.l_2 retriever = com.bumptech.glide.b_2.b(context).g;
            Objects.requireNonNull(hostFragment.k(),
                    "You cannot start a load on a fragment before it is attached or after it is destroyed");
            com.bumptech.glide.i_2 requestManager;
            // When this check holds, the request manager is bound to the application context
            // instead of the fragment's lifecycle.
            if (g2.l_2.h()) {
                requestManager = retriever.b(hostFragment.k().getApplicationContext());
            } else {
                if (hostFragment.g() != null) {
                    z1.g_2 retrieverHelper = retriever.f;
                    hostFragment.g();
                    retrieverHelper.c();
                }
                x childFragmentManager = hostFragment.j();
                Context fragmentContext = hostFragment.k();
                View fragmentView;
                boolean isFragmentVisible;
                // Visible means the fragment's view exists, is attached to a window and has
                // visibility 0 (View.VISIBLE), as well as both fragment flags holding.
                if (hostFragment.y() && !hostFragment.A && (fragmentView = hostFragment.H) != null
                        && fragmentView.getWindowToken() != null && hostFragment.H.getVisibility() == 0) {
                    isFragmentVisible = true;
                } else {
                    isFragmentVisible = false;
                }
                requestManager = retriever.f(fragmentContext, childFragmentManager, hostFragment, isFragmentVisible);
            }
            String imageUrl = bean.userImage;
            com.bumptech.glide.h_2 request = (com.bumptech.glide.h_2) new com.bumptech.glide.h_2<>(requestManager.b,
                    requestManager, Drawable.class, requestManager.c).v(imageUrl).n(new t1.j_2(), true);
            ImageView avatarView = viewHolder.imageView;
            g2.l_2.a();
            Objects.requireNonNull(avatarView, "Argument must not be null");
            c2.a_2 options;
            // Breaking out of chooseOptions keeps a transformed clone; breaking out of
            // keepOptions, or failing the check, leaves the request's own options in use.
            chooseOptions: {
                keepOptions: {
                    // Pick a scale transformation matching the view's scale type.
                    if (!c2.a_2.e(request.b, 2048) && request.o && avatarView.getScaleType() != null) {
                        c2.a_2 optionsCopy;
                        t1.l_2.a_2 strategy;
                        t1.i_2 transformation;
                        switch (avatarView.getScaleType()) {
                            case CENTER_CROP:
                                // Every case changes a clone, so the request itself keeps its
                                // options. CENTER_CROP is the only case that does not set
                                // options.z.
                                options = request.clone().f(t1.l_2.c, new t1.h_2());
                                break chooseOptions;
                            // CENTER_INSIDE and FIT_XY use the same strategy and transformation
                            // and share the common step after the switch.
                            case CENTER_INSIDE:
                                optionsCopy = request.clone();
                                strategy = t1.l_2.b;
                                transformation = new t1.i_2();
                                break;
                            case FIT_CENTER:
                            case FIT_START:
                            case FIT_END:
                                options = request.clone().f(t1.l_2.a, new q_2());
                                options.z = true;
                                break chooseOptions;
                            case FIT_XY:
                                optionsCopy = request.clone();
                                strategy = t1.l_2.b;
                                transformation = new t1.i_2();
                                break;
                            default:
                                break keepOptions;
                        }
                        options = optionsCopy.f(strategy, transformation);
                        options.z = true;
                        break chooseOptions;
                    }
                }
                options = request;
            }
            // The target follows the transcode class: Bitmap gets one target type and any Drawable
            // subtype gets another. Any other class throws.
            Class transcodeClass = request.D;
            d2.e_2 viewTarget;
            if (Bitmap.class.equals(transcodeClass)) {
                viewTarget = new d2.b_2(avatarView);
            } else {
                if (!Drawable.class.isAssignableFrom(transcodeClass)) {
                    throw new IllegalArgumentException("Unhandled class: " + transcodeClass
                            + ", try .as*(Class).transcode(ResourceTranscoder)");
                }
                viewTarget = new d2.d_2(avatarView);
            }
            request.u(viewTarget, options);
        }

        // Each line reads "title: value", e.g. title "Name" and value "x" show "Name: x".
        viewHolder.userView.setText(bean.userNameTitle + ": " + bean.userName);
        viewHolder.orgView.setText(bean.orgNameTitle + ": " + bean.orgName);


        // The code is computed only when the row binds, so the screen changes only on a rebind.
        final String rawKey = ViewUtils.generateOtp(bean.userKey, bean.equipmentSn);
        StringBuilder numberKey = new StringBuilder(rawKey);
        // A space goes after the fourth character, e.g. "123456" shows as "1234 56". A 4-character
        // code gets a trailing space, and shorter codes are shown unchanged.
        if(numberKey.length() >= 4){
            numberKey.insert(4," ");
        }

        viewHolder.numberView.setText(numberKey.toString());

        // The menu receives the raw code without the display space.
        viewHolder.menuButtonView.setOnClickListener(new PopupMenuOpener(this, viewHolder, position, rawKey));


    }

    @Override
    public RecyclerView.z_2 g(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.text_row_item, parent, false);
        return new OtpViewHolder(view);
    }

    /**
     * Looks up the row's views once, when the holder is created.
     */
    public static final class OtpViewHolder extends RecyclerView.z_2 {
        public final ImageView imageView;
        public final TextView numberView;
        public final TextView userView;
        public final TextView orgView;
        public final ImageView menuButtonView;


        public OtpViewHolder(View itemView) {
            super(itemView);
            this.imageView =  itemView.findViewById(R.id.img);
            this.numberView = itemView.findViewById(R.id.number);
            // The id poolName holds the user line and userName holds the organisation line.
            this.userView = itemView.findViewById(R.id.poolName);
            this.orgView = itemView.findViewById(R.id.userName);
            this.menuButtonView = itemView.findViewById(R.id.menuButton);
            ImageView tagImgView = itemView.findViewById(R.id.tagImg);
        }
    }

}
