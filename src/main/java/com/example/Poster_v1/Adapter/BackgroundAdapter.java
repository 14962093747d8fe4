/*
 * Shows a grid of drawable backgrounds, named by the strings in the list, with one native ad slot
 * inserted at adapter position 4. From that slot on, adapter positions and list indexes differ by
 * one: getRealPosition converts an adapter position to a list index, and unlockGroup converts
 * back. Rows after the first three carry a lock unless a reward flag for that row is stored in
 * SharedPreferences. Tapping a lock asks the listener for a reward, and unlockGroup then saves the
 * flag and rebinds the row. The ad row shows a loader until loadNativeAd hands in an ad.
 */
package com.example.Poster_v1.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.Poster_v1.Interfaces.OnItemClickListener;
import com.example.Poster_v1.Manager.WebelinxAdManager;
import com.example.Poster_v1.R;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;

public class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final int VIEW_TYPE_ITEM = 0;
    public final int VIEW_TYPE_AD = 1;
    /**
     * Adapter position of the ad row; item rows at or after it sit one place below their list
     * index.
     */
    private final int NATIVE_POSITION = 4;

    private final Context mContext;
    ArrayList<String> backgroundList;
    ImageView photo;
    private final OnItemClickListener onItemClickListener;
    private final String nameOfTypeBackgrounds;
    private final SharedPreferences sharedPreferences;
    /**
     * Null until loadNativeAd receives an ad; while it is null, the ad row shows its loader.
     */
    private UnifiedNativeAd nativeAd = null;

    public BackgroundAdapter(Context context, ArrayList<String> imageList, String nameOfTypeBackgrounds, OnItemClickListener onItemClickListener) {
        mContext = context;
        backgroundList = imageList;
        this.onItemClickListener = onItemClickListener;
        this.nameOfTypeBackgrounds = nameOfTypeBackgrounds;
        // Reward flags are read from and written to this preferences file, named by the reward_key
        // string.
        this.sharedPreferences = context.getSharedPreferences(context.getString(R.string.reward_key), Context.MODE_PRIVATE);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Ad rows use the native ad layout, whose root must be a UnifiedNativeAdView because
        // ViewHolderAd casts it.
        if (viewType == VIEW_TYPE_AD) {
            View adView = inflater.inflate(R.layout.native_ad_app_install, parent, false);
            return new BackgroundAdapter.ViewHolderAd(adView);
        }
        View itemView = inflater.inflate(R.layout.item_creations, parent, false);
        return new BackgroundAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            photo = holder.itemView.findViewById(R.id.photo);
            try {
                // The list string is a drawable resource name; getIdentifier looks it up in this
                // package and returns 0 if no drawable has that name.
                int imageResource = mContext.getResources().getIdentifier(backgroundList.get(getRealPosition(position)), "drawable", mContext.getPackageName());
                Glide.with(mContext).load(imageResource).into(photo);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets a 1-based number: list index 0 is reported as 1, and
                    // adapter position 5 (list index 4) as 5.
                    onItemClickListener.onItemClick(getRealPosition(position) + 1);
                }
            });
            ImageView lockImageView = holder.itemView.findViewById(R.id.lock);

            // List indexes 0 to 2 are always open. From 3 on, a row is locked unless the flag
            // built from nameOfTypeBackgrounds, the index and "RewardKey" is true; for example,
            // index 3 reads nameOfTypeBackgrounds + "3RewardKey".
            if (getRealPosition(position) > 2 && !sharedPreferences.getBoolean(nameOfTypeBackgrounds + getRealPosition(position) + "RewardKey", false)) {
                lockImageView.setVisibility(View.VISIBLE);
            } else {
                lockImageView.setVisibility(View.INVISIBLE);
            }


            lockImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the 0-based list index only when the ad manager exists and
                    // reports a rewarded ad loaded; otherwise a toast is shown instead.
                    if (WebelinxAdManager.getInstance() != null && WebelinxAdManager.getInstance().isAdMobRewardLoaded()) {
                        onItemClickListener.onRewardClick(getRealPosition(position));
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.rewardVideoNotAvailable), Toast.LENGTH_LONG).show();
                    }
                }


            });
        } else {
            //Set up the native ad slot
            BackgroundAdapter.ViewHolderAd adHolder = (BackgroundAdapter.ViewHolderAd) holder;
            // Both the loader and the holder visibility are set in either state, since a recycled
            // holder may still carry the other state.
            if (nativeAd != null) {
                adHolder.loader.setVisibility(View.INVISIBLE);
                adHolder.nativeHolder.setVisibility(View.VISIBLE);
                adHolder.populateNativeAdView(nativeAd);

            } else {
                adHolder.loader.setVisibility(View.VISIBLE);
                adHolder.nativeHolder.setVisibility(View.INVISIBLE);
            }
        }


    }

    @Override
    public int getItemCount() {
        // One extra row for the ad slot on top of the list items.
        return backgroundList.size() + 1;
    }

    /**
     * A null ad is ignored, so an ad already held is never cleared. Otherwise the row at
     * NATIVE_POSITION is rebound to show the new ad.
     */
    public void loadNativeAd(UnifiedNativeAd nativeAd) {
        if (nativeAd != null) {
            this.nativeAd = nativeAd;
            notifyItemChanged(NATIVE_POSITION);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Takes a 0-based list index, the same value passed to onRewardClick, and stores its unlock
     * flag. It then rebinds the matching adapter row: index 4 maps to adapter position 5 because
     * of the ad slot, while index 2 stays at 2.
     */
    public void unlockGroup(int position) {
        sharedPreferences.edit().putBoolean(nameOfTypeBackgrounds + position + "RewardKey", true).apply();
        if (position >= NATIVE_POSITION)
            notifyItemChanged(position + 1);
        else
            notifyItemChanged(position);
    }

    /**
     * Positions before the ad slot map unchanged and later ones shift down by one, so 5 becomes 4.
     * onBindViewHolder calls this only for item rows, never for position 4.
     */
    private int getRealPosition(int position) {
        return position >= NATIVE_POSITION ? position - 1 : position;
    }

    @Override
    public int getItemViewType(int position) {
        return position == NATIVE_POSITION ? VIEW_TYPE_AD : VIEW_TYPE_ITEM;
    }

    public class ViewHolderAd extends RecyclerView.ViewHolder {

        UnifiedNativeAdView adView;
        RelativeLayout nativeHolder;
        ProgressBar loader;

        public ViewHolderAd(View view) {
            super(view);
            adView = (UnifiedNativeAdView) view;
            nativeHolder = view.findViewById(R.id.native_holder);
            loader = view.findViewById(R.id.loader);
        }

        /**
         * Registers the media or image view, headline, body and call-to-action views with the ad
         * view, fills them from the ad, and binds the ad last.
         */
        public void populateNativeAdView(UnifiedNativeAd ad) {
            VideoController vc = ad.getVideoController();
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });


            MediaView mediaView = adView.findViewById(R.id.mediaView);
            ImageView mainImageView = adView.findViewById(R.id.imgMainImage);

            // Ads with video content use the MediaView and hide the static image; other ads show
            // their first image and hide the MediaView.
            if (vc.hasVideoContent()) {
                adView.setMediaView(mediaView);
                mainImageView.setVisibility(View.GONE);

            } else {
                adView.setImageView(mainImageView);
                mediaView.setVisibility(View.GONE);


                // Reading the first image inside try means an ad with no images leaves the image
                // view empty rather than failing the bind.
                try {
                    mainImageView.setImageDrawable(ad.getImages().get(0).getDrawable());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            adView.setHeadlineView(adView.findViewById(R.id.txtTittle));
            adView.setBodyView(adView.findViewById(R.id.txtBody));
            adView.setCallToActionView(adView.findViewById(R.id.btnCTA));

            ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
            ((TextView) adView.getBodyView()).setText(ad.getBody());
            ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
            // setNativeAd runs after every asset view has been registered and filled.
            adView.setNativeAd(ad);
        }
    }
}
