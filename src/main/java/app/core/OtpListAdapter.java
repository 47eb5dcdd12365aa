/*
 * Binds a list of OTP entries to RecyclerView rows. Each row shows an avatar loaded through Glide,
 * user and organisation labels, and a one-time code computed from the entry's key and equipment
 * serial at bind time. The adapter holds both the list and the owning fragment. The fragment
 * scopes Glide's image requests, and each row's menu button gets a listener built from the
 * adapter, holder, position and raw code.
 */
package app.core;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.util.List;

import app.otp.ViewUtils;
import net.cyvanix.otp.MainFragment;
import net.cyvanix.otp.R;
import net.cyvanix.otp.util.OTPDataBean;

public final class OtpListAdapter extends RecyclerView.Adapter {

    public List<OTPDataBean> items;

    public MainFragment fragment;

    public OtpListAdapter(List<OTPDataBean> items, MainFragment fragment) {
        this.items = items;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of throwing.
        return this.items == null || this.items.size() == 0 ? 0 : this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        OtpViewHolder viewHolder = (OtpViewHolder) holder;
        OTPDataBean bean = items.get(position);

        String userImage = bean.userImage;
        // A null or empty image string skips loading, and the image view is not touched for that
        // entry.
        if (userImage != null && userImage.length() > 0) {
            // Load the avatar with Glide, bound to the fragment's lifecycle, cropped to a circle.
            Glide.with(this.fragment).load(userImage).transform(new CircleCrop()).into(viewHolder.imageView);
        }

        viewHolder.userView.setText(bean.userNameTitle + ": " + bean.userName);
        viewHolder.orgView.setText(bean.orgNameTitle + ": " + bean.orgName);


        // The code is recomputed on every bind, and the unformatted value is kept for the menu
        // listener.
        final String rawKey = ViewUtils.generateOtp(bean.userKey, bean.equipmentSn);
        StringBuilder numberKey = new StringBuilder(rawKey);
        // A space goes after the fourth character, so 123456 becomes "1234 56". Codes shorter than
        // four characters are shown as they are.
        if(numberKey.length() >= 4){
            numberKey.insert(4," ");
        }

        viewHolder.numberView.setText(numberKey.toString());

        // The listener receives the unspaced code, not the displayed text.
        viewHolder.menuButtonView.setOnClickListener(new PopupMenuOpener(this, viewHolder, position, rawKey));


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.text_row_item, parent, false);
        return new OtpViewHolder(view);
    }

    /**
     * Looks up the row's child views once per inflated row, so binding reuses them instead of
     * searching the view tree again.
     */
    public static final class OtpViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView numberView;
        public final TextView userView;
        public final TextView orgView;
        public final ImageView menuButtonView;


        public OtpViewHolder(View itemView) {
            super(itemView);
            this.imageView =  itemView.findViewById(R.id.img);
            this.numberView = itemView.findViewById(R.id.number);
            this.userView = itemView.findViewById(R.id.poolName);
            this.orgView = itemView.findViewById(R.id.userName);
            this.menuButtonView = itemView.findViewById(R.id.menuButton);
            ImageView tagImgView = itemView.findViewById(R.id.tagImg);
        }
    }

}
