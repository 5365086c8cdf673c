/*
 * Adapter that turns asset file names into image tiles with Glide, using a layout id chosen by the
 * caller. Each name is prefixed with assetpath to form the load URL. A tap stores the tapped
 * position as the selection, fires both listener callbacks and redraws every row so the border
 * highlight follows the selection.
 */
package com.daltalor.changebackground.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.daltalor.changebackground.R;

import java.util.ArrayList;

/**
 * Shows images from assetpath. When isShowBorder is set, the item at selectedPosition is drawn in
 * #fc6d79 and the rest in white.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<String> listItem;
    private OnItemLcikListener mOnItemLcikListener;
    private int mLayout;
    /**
     * Starts at 0, so the first item is highlighted before any tap when borders are shown.
     */
    private int selectedPosition;
    /**
     * True loads images centre-cropped to fill the tile; false loads them resized to 80 by 100
     * pixels.
     */
    private boolean isBackground;
    private boolean isShowBorder;
    private String assetpath;

    public ItemAdapter(Context mContext, int mLayout, ArrayList<String> listItem, OnItemLcikListener pOnItemLcikListener, boolean isBackground, String assetpath, boolean isShowBorder) {
        this.mContext = mContext;
        this.mLayout = mLayout;
        this.listItem = listItem;
        this.mOnItemLcikListener = pOnItemLcikListener;
        selectedPosition = 0;
        this.isBackground = isBackground;
        this.assetpath = assetpath;
        this.isShowBorder = isShowBorder;
    }

    public interface OnItemLcikListener {
        void onStickerClick(String url);

        void onBackgroundClick(String url);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Whatever layout is passed in must contain R.id.image_item and R.id.frame_main_item,
        // because the holder looks both up.
        View v = LayoutInflater.from(mContext).inflate(mLayout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // With borders off the frame keeps the background from its layout.
        if (isShowBorder) {
            if (selectedPosition == position) {
                viewHolder.frameLayout.setBackgroundColor(Color.parseColor("#fc6d79"));
            } else {
                viewHolder.frameLayout.setBackgroundColor(Color.WHITE);

            }

        }
        if (isBackground) {
            Glide.with(mContext).load(assetpath + listItem
                    .get(position)).centerCrop().into(viewHolder.image_item);

        } else {
            Glide.with(mContext).load(assetpath + listItem
                    .get(position)).override(80, 100).into(viewHolder.image_item);

        }


    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    /**
     * Only holders created after this call inflate the new layout; the refresh rebinds data, and
     * holders that already exist keep their old views.
     */
    public void setLayoutItem(int mLayout) {
        this.mLayout = mLayout;
        notifyDataSetChanged();

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image_item;
        FrameLayout frameLayout;

        public ViewHolder(View v) {
            super(v);
            image_item = v.findViewById(R.id.image_item);
            frameLayout = v.findViewById(R.id.frame_main_item);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both callbacks fire on every tap: onStickerClick gets the bare name, and
                    // onBackgroundClick gets assetpath + name.
                    selectedPosition = getAdapterPosition();
                    mOnItemLcikListener.onStickerClick(listItem.get(getAdapterPosition()));
                    mOnItemLcikListener.onBackgroundClick(assetpath + listItem.get(getAdapterPosition()));
                    // A full refresh is needed because both the old and the new selected rows
                    // change colour.
                    notifyDataSetChanged();
                }
            });

        }
    }
}
