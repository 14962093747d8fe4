/*
 * Builds a vertical list of poster category rows, each holding its own horizontal RecyclerView of
 * items supplied by a MaskAdapter, with one native ad slot fixed at index 2. onBindViewHolder uses
 * getItemViewType to choose the row kind. For a category row, it takes the label, category key and
 * item count from categoryName and categoryItemCount by index. Rows after index 3 stay under a
 * lock layer until SharedPreferences holds a true flag for that index. Tapping the layer asks the
 * listener to start a rewarded flow, and unlockGroup later stores the flag and rebinds the row.
 * The ad slot shows a loader until loadNativeAd hands in an ad and rebinds index 2.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.Poster_v1.Interfaces.OnItemClickListener;
import com.example.Poster_v1.Manager.WebelinxAdManager;
import com.example.Poster_v1.PosterActivity;
import com.example.Poster_v1.R;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class PosterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder, where any
     * value other than VIEW_TYPE_AD yields a category row.
     */
    public final int VIEW_TYPE_ITEM = 0;
    public final int VIEW_TYPE_AD = 1;
    private final Context mContext;
    private final OnItemClickListener onItemClickListener;
    /**
     * Opened once in the constructor under the reward_key file name and holds one boolean unlock
     * flag per row index.
     */
    private final SharedPreferences sharedPreferences;


    /**
     * Fixed list index of the ad row; getItemViewType, loadNativeAd and the index-based category
     * switches all rely on it being 2.
     */
    private final int NATIVE_POSITION = 2;
    /**
     * Stays null until loadNativeAd receives a non-null ad; while it is null, the ad row shows
     * only its loader.
     */
    private UnifiedNativeAd nativeAd = null;


    /**
     * The listener gets both item paths forwarded from the nested rows and reward requests from
     * locked rows.
     */
    public PosterAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.onItemClickListener = onItemClickListener;
        sharedPreferences = mContext.getSharedPreferences(mContext.getString(R.string.reward_key),
                Context.MODE_PRIVATE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // The ad layout's root must be a UnifiedNativeAdView, because ViewHolderAd casts the
        // inflated view to that type.
        if (viewType == VIEW_TYPE_AD)
            return new ViewHolderAd(inflater.inflate(R.layout.native_ad_app_install, parent,
                    false));
        else
            return new ViewHolder(inflater.inflate(R.layout.item_mask_on_mask, parent, false));

    }

    @Override
    public int getItemViewType(int position) {
        // Index 2 is always the ad, so the item cases of categoryName and categoryItemCount for 2 are never
        // used for a category row.
        if (position == NATIVE_POSITION) return VIEW_TYPE_AD;
        else return VIEW_TYPE_ITEM;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // ViewHolder caches nothing, so child views are looked up on every bind. Each rebind of a
        // recycled row also replaces its layout manager and MaskAdapter with new ones.
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            RecyclerView recyclerView = holder.itemView.findViewById(R.id.pictures);
            TextView typeview = holder.itemView.findViewById(R.id.classText);



            // categoryName gives a lowercase key, which is upper-cased and matched here to pick a
            // string resource. A key with no branch keeps its upper-cased text as the label, so a
            // new category needs a case in categoryName and a branch here.
            typeview.setText(categoryName(position).toUpperCase());
            if (typeview.getText().toString().equals("SPORT"))
                typeview.setText(R.string.highlight);
            else if (typeview.getText().toString().equals("SPA"))
                typeview.setText(R.string.fashion);
            else if (typeview.getText().toString().equals("MUSIC"))
                typeview.setText(R.string.quiz);
            else if (typeview.getText().toString().equals("TRAVEL"))
                typeview.setText(R.string.travel);
            else if (typeview.getText().toString().equals("FOOD"))
                typeview.setText(R.string.beauty);
            else if (typeview.getText().toString().equals("BUSINESS"))
                typeview.setText(R.string.food);
            else if (typeview.getText().toString().equals("INVITATIONS"))
                typeview.setText(R.string.story);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,
                    LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);

            // categoryItemCount sets how many items the row holds and categoryName names its category. Poster
            // rows pass true here, sticker rows pass false.
            MaskAdapter maskAdapter = new MaskAdapter(mContext, categoryItemCount(position),
                    categoryName(position), true, new OnItemClickListener() {
                @Override
                public void onItemClick(String path) {
                    // Passes the tapped item's path unchanged to the listener given to this
                    // adapter.
                    onItemClickListener.onItemClick(path);
                }
            });
            recyclerView.setAdapter(maskAdapter);

            final RelativeLayout lockLayout = holder.itemView.findViewById(R.id.lock_background);


            // Indices 0 to 3 are never locked. From 4 up, a row is locked unless the flag stored
            // under the reward_posters_category_key string plus the index is true. For example,
            // row 5 reads the prefix followed by "5", and a missing key counts as false, so the
            // row starts locked.
            if (position > 3) {
                if (!sharedPreferences.getBoolean(mContext.getString(R.string.reward_posters_category_key) + position,
                        false))
                    lockLayout.setVisibility(View.VISIBLE);
                else lockLayout.setVisibility(View.INVISIBLE);
            } else lockLayout.setVisibility(View.INVISIBLE);


            // The listener is set again on each bind, and an INVISIBLE layer takes no taps. The
            // position passed on is the index captured at bind time, which is the same index
            // unlockGroup expects.
            lockLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reward request goes out only when the ad manager exists and reports a
                    // loaded reward ad; otherwise a long toast appears and nothing else changes.
                    if (WebelinxAdManager.getInstance() != null &&
                            WebelinxAdManager.getInstance().isAdMobRewardLoaded()) {
                        onItemClickListener.onRewardClick(position);
                    } else
                        Toast.makeText(mContext, mContext.getString(R.string.rewardVideoNotAvailable), Toast.LENGTH_LONG).show();
                }
            });

        } else {
            // Native advanced ad slot
            ViewHolderAd viewHolderAd = (ViewHolderAd) holder;
            // With an ad present, the loader is swapped for the ad content and every asset view is
            // refilled on each rebind.
            if (nativeAd != null) {
                viewHolderAd.loader.setVisibility(View.INVISIBLE);
                viewHolderAd.nativeHolder.setVisibility(View.VISIBLE);

                viewHolderAd.populateNativeAdView(nativeAd);

            } else {
                viewHolderAd.loader.setVisibility(View.VISIBLE);
                viewHolderAd.nativeHolder.setVisibility(View.INVISIBLE);
            }
        }


    }

    @Override
    public int getItemCount() {
        // Counts PosterActivity.no_poster category rows plus the one ad row that takes index 2.
        return PosterActivity.no_poster + 1;
    }

    /**
     * Plain holder for category rows; onBindViewHolder finds its child views itself.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Wraps the ad layout: adView is the root itself, while onBindViewHolder toggles nativeHolder
     * and loader to show either the ad or a progress indicator.
     */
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
         * Registers each asset view with adView and fills it, then calls setNativeAd last so the
         * ad is attached only after all asset views are set.
         */
        public void populateNativeAdView(UnifiedNativeAd nativeAd) {
            VideoController vc = nativeAd.getVideoController();

            // The callback only forwards onVideoEnd to the base class, so the end of a video
            // triggers nothing extra here.
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });

            MediaView mediaView = adView.findViewById(R.id.mediaView);
            ImageView imgMainImage = adView.findViewById(R.id.imgMainImage);

            // Video ads use the MediaView and hide the static image. Other ads show their first
            // image asset in imgMainImage and hide the MediaView.
            if (vc.hasVideoContent()) {
                adView.setMediaView(mediaView);
                imgMainImage.setVisibility(View.GONE);
            } else {
                adView.setImageView(imgMainImage);
                mediaView.setVisibility(View.GONE);
                // Any failure reading the first image, such as an empty image list, is printed and
                // skipped, and the image view keeps whatever it showed before.
                try {
                    imgMainImage.setImageDrawable(nativeAd.getImages().get(0).getDrawable());

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

            adView.setHeadlineView(adView.findViewById(R.id.txtTittle));
            adView.setBodyView(adView.findViewById(R.id.txtBody));
            adView.setCallToActionView(adView.findViewById(R.id.btnCTA));

            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            adView.setNativeAd(nativeAd);
        }
    }


    /**
     * Maps a row index to the lowercase category key that is passed to MaskAdapter and used for
     * the label. For example, 4 gives "travel", shown through R.string.travel. Index 2 is the ad
     * row, and any index above 7 falls back to "sport".
     */
    private String categoryName(int position) {
        String s;
        switch (position) {
            case 0:
                s = "sport";
                break;
            case 1:
                s = "spa";
                break;
            case 2:
                s = "sport";
                break;
            case 3:
                s = "music";
                break;
            case 4:
                s = "travel";
                break;
            case 5:
                s = "food";
                break;
            case 6:
                s = "business";
                break;
            case 7:
                s = "invitations";
                break;

            default:
                s = "sport";
        }

        return s;
    }

    /**
     * Reads item counts from integer resources for indices 0 to 6; any other index gets 10, so row
     * 7 ("invitations") shows 10 items.
     */
    private int categoryItemCount(int position) {
        int s;
        switch (position) {
            case 0:
                s = mContext.getResources().getInteger(R.integer.number_of_mask_category_one);
                break;
            case 1:
                s = mContext.getResources().getInteger(R.integer.number_of_mask_category_two);
                break;
            case 2:
                s = mContext.getResources().getInteger(R.integer.number_of_mask_category_three);
                break;
            case 3:
                s = mContext.getResources().getInteger(R.integer.number_of_mask_category_four);
                break;
            case 4:
                s = mContext.getResources().getInteger(R.integer.number_of_mask_category_five);
                break;
            case 5:
                s = mContext.getResources().getInteger(R.integer.number_of_mask_category_six);
                break;
            case 6:
                s = mContext.getResources().getInteger(R.integer.number_of_mask_category_seven);
                break;

            default:
                s = 10;
        }

        return s;
    }

    /**
     * A null ad is ignored and the previous one kept; otherwise the new ad is stored and only
     * index 2 is rebound.
     */
    public void loadNativeAd(UnifiedNativeAd nativeAdUpdated) {
        if (nativeAdUpdated != null) {
            this.nativeAd = nativeAdUpdated;
            notifyItemChanged(NATIVE_POSITION);
        }

    }

    /**
     * Writes the flag with apply, which saves in the background, then rebinds the row so its lock
     * test now reads true and hides the layer.
     */
    public void unlockGroup(int position) {
        sharedPreferences.edit().putBoolean(mContext.getString(R.string.reward_posters_category_key) + position,
                true).apply();
        notifyItemChanged(position);
    }

}
