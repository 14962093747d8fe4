/*
 * Builds a vertical list of sticker category rows, each a two-row horizontal grid of items
 * supplied by a MaskAdapter, with one native ad slot held at index 2. onBindViewHolder sets each
 * row's label, category key and item count by index through categoryName and categoryItemCount.
 * Rows after index 3 stay under a lock layer until SharedPreferences holds a true flag for that
 * index. Tapping the layer asks the listener to start a rewarded flow, and unlockGroup records the
 * flag and rebinds. The ad slot shows a loader until loadNativeAd hands in an ad and rebinds index
 * 2.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.Poster_v1.Interfaces.OnItemClickListener;
import com.example.Poster_v1.Manager.WebelinxAdManager;
import com.example.Poster_v1.R;
import com.example.Poster_v1.StickerActivity;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final int VIEW_TYPE_ITEM = 0;
    public final int VIEW_TYPE_AD = 1;
    private final Context mContext;
    private final OnItemClickListener onItemClickListener;
    /**
     * Opened under the same reward_key file name as the poster list; flags here use the
     * reward_stickers_category_key prefix.
     */
    private final SharedPreferences sharedPreferences;

    /**
     * Fixed ad index that getItemViewType, loadNativeAd and the index-based category switches all
     * depend on.
     */
    private final int NATIVE_POSITION = 2;
    /**
     * Null until loadNativeAd gets a non-null ad, and until then the ad row shows its loader.
     */
    private UnifiedNativeAd nativeAd = null;


    public StickerAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.onItemClickListener = onItemClickListener;
        sharedPreferences = mContext.getSharedPreferences(mContext.getString(R.string.reward_key),
                Context.MODE_PRIVATE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // The ad layout root must be a UnifiedNativeAdView, since ViewHolderAd casts the inflated
        // view to it.
        if (viewType == VIEW_TYPE_AD)
            return new ViewHolderAd(inflater.inflate(R.layout.native_ad_app_install, parent,
                    false));
        else
            return new ViewHolder(inflater.inflate(R.layout.item_mask_on_mask, parent, false));

    }

    @Override
    public int getItemViewType(int position) {
        // Index 2 is always the ad, so "sport" at case 2 of categoryName never labels a row.
        if (position == NATIVE_POSITION) return VIEW_TYPE_AD;
        else return VIEW_TYPE_ITEM;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Child views are looked up on every bind, and each rebind builds a new grid manager and
        // MaskAdapter for the row.
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            RecyclerView recyclerView = holder.itemView.findViewById(R.id.pictures);
            TextView typeview = holder.itemView.findViewById(R.id.classText);

            // The lowercase key is upper-cased and matched to a string resource. "GEOMETRIC" from
            // index 0 has no branch, so row 0 shows the raw upper-cased key.
            typeview.setText(categoryName(position).toUpperCase());
            if (typeview.getText().toString().equals("SPORT"))
                typeview.setText(R.string.letters);
            else if (typeview.getText().toString().equals("FLOWER"))
                typeview.setText(R.string.banner);
            else if (typeview.getText().toString().equals("LOVE"))
                typeview.setText(R.string.fashion);
            else if (typeview.getText().toString().equals("FOOD"))
                typeview.setText(R.string.beauty);
            else if (typeview.getText().toString().equals("BIRTHDAY"))
                typeview.setText(R.string.highlight);
            else if (typeview.getText().toString().equals("BANNER"))
                typeview.setText(R.string.travel);
            else if (typeview.getText().toString().equals("SALE"))
                typeview.setText(R.string.quotes);

            // A span count of 2 with horizontal orientation fills each column top and bottom
            // before the grid scrolls sideways.
            GridLayoutManager layoutManager = new GridLayoutManager(mContext,2,
                    GridLayoutManager.HORIZONTAL,false);
            recyclerView.setLayoutManager(layoutManager);

            // Passes false here, where poster rows pass true; the count comes from categoryItemCount.
            MaskAdapter maskAdapter = new MaskAdapter(mContext, categoryItemCount(position),
                    categoryName(position), false, new OnItemClickListener() {
                @Override
                public void onItemClick(String path) {
                    // Hands the tapped item's path straight to this adapter's listener.
                    onItemClickListener.onItemClick(path);
                }
            });
            recyclerView.setAdapter(maskAdapter);


            final RelativeLayout lockLayout = holder.itemView.findViewById(R.id.lock_background);

            // Rows 0 to 3 are always open. From 4 up, row 6, for example, is locked until the key
            // made of the reward_stickers_category_key string plus "6" holds true, and a missing
            // key reads as false.
            if (position > 3) {
                if (!sharedPreferences.getBoolean(mContext.getString(R.string.reward_stickers_category_key) + position,
                        false))
                    lockLayout.setVisibility(View.VISIBLE);
                else lockLayout.setVisibility(View.INVISIBLE);
            } else lockLayout.setVisibility(View.INVISIBLE);


            // Set again on every bind; an INVISIBLE layer receives no taps, and the captured
            // position is the index unlockGroup later takes.
            lockLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for a reward only when the ad manager exists and has a reward ad
                    // loaded; otherwise it shows a long toast and leaves the row locked.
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
            // A present ad replaces the loader and is repopulated on each rebind of the slot.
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
        // StickerActivity.no_stickers category rows plus the single ad row at index 2.
        return StickerActivity.no_stickers + 1;
    }

    /**
     * Holder with no cached children; the bind step finds views itself.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Ad row holder whose root is adView, with nativeHolder and loader toggled so that only one of
     * them is visible at a time.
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
         * Each asset view is registered with adView and filled, and setNativeAd comes last so the
         * ad binds to the finished view set.
         */
        public void populateNativeAdView(UnifiedNativeAd nativeAd) {
            VideoController vc = nativeAd.getVideoController();

            // Only forwards onVideoEnd to the base class, adding no behaviour.
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });

            MediaView mediaView = adView.findViewById(R.id.mediaView);
            ImageView imgMainImage = adView.findViewById(R.id.imgMainImage);

            // Video ads go to the MediaView with the image hidden; otherwise the first image asset
            // is shown and the MediaView hidden.
            if (vc.hasVideoContent()) {
                adView.setMediaView(mediaView);
                imgMainImage.setVisibility(View.GONE);
            } else {
                adView.setImageView(imgMainImage);
                mediaView.setVisibility(View.GONE);
                // An empty image list or any other failure here is printed and ignored, and the
                // image view keeps its previous drawable.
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
     * Indices 0 to 8 have keys, for example 8 gives "sale", labelled through R.string.quotes.
     * Index 2 is the ad row, so its "sport" is never shown, and anything above 8 falls back to
     * "sport".
     */
    private String categoryName(int position) {
        String s;
        switch (position) {
            case 0:
                s = "geometric";
                break;
            case 1:
                s = "sport";
                break;
            case 2:
                s = "sport";
                break;
            case 3:
                s = "flower";
                break;
            case 4:
                s = "love";
                break;
            case 5:
                s = "food";
                break;
            case 6:
                s = "birthday";
                break;
            case 7:
                s = "banner";
                break;
            case 8:
                s = "sale";
                break;
            default:
                s = "sport";
        }

        return s;
    }

    /**
     * Indices 0 to 7 read integer resources; any other index, such as 8 for "sale", gets 7 items.
     */
    private int categoryItemCount(int position) {
        int s;
        switch (position) {
            case 0:
                s = mContext.getResources().getInteger(R.integer.number_of_sticker_category_one);
                break;
            case 1:
                s = mContext.getResources().getInteger(R.integer.number_of_sticker_category_two);
                break;
            case 2:
                s = mContext.getResources().getInteger(R.integer.number_of_sticker_category_three);
                break;
            case 3:
                s = mContext.getResources().getInteger(R.integer.number_of_sticker_category_four);
                break;
            case 4:
                s = mContext.getResources().getInteger(R.integer.number_of_sticker_category_five);
                break;
            case 5:
                s = mContext.getResources().getInteger(R.integer.number_of_sticker_category_six);
                break;
            case 6:
                s = mContext.getResources().getInteger(R.integer.number_of_sticker_category_seven);
                break;
            case 7:
                s = mContext.getResources().getInteger(R.integer.number_of_sticker_category_eight);
                break;

            default:
                s = 7;
        }

        return s;
    }

    /**
     * Ignores null and keeps any earlier ad; a new ad is stored and only the ad index is rebound.
     */
    public void loadNativeAd(UnifiedNativeAd nativeAdUpdated) {
        if (nativeAdUpdated != null) {
            this.nativeAd = nativeAdUpdated;
            notifyItemChanged(NATIVE_POSITION);
        }

    }

    /**
     * Saves the unlock flag in the background through apply and rebinds the row, whose lock test
     * then finds true and hides the layer.
     */
    public void unlockGroup(int position) {
        sharedPreferences.edit().putBoolean(mContext.getString(R.string.reward_stickers_category_key) + position,
                true).apply();
        notifyItemChanged(position);
    }

}
