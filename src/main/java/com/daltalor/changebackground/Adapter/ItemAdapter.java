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
 * Shows images from assetpath. When isShowBorDer is set, the item at position id is drawn in
 * #fc6d79 and the rest in white.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<String> listIem;
    private OnItemLcikListener mOnItemLcikListener;
    private int mLayout;
    private int id;
    private boolean isBackground;
    private boolean isShowBorDer;
    private String assetpath;

    public ItemAdapter(Context mContext, int mLayout, ArrayList<String> listIem, OnItemLcikListener pOnItemLcikListener, boolean isBackground, String assetpath, boolean isShowBorDer) {
        this.mContext = mContext;
        this.mLayout = mLayout;
        this.listIem = listIem;
        this.mOnItemLcikListener = pOnItemLcikListener;
        // Position 0 starts out as the selected item.
        id = 0;
        this.isBackground = isBackground;
        this.assetpath = assetpath;
        this.isShowBorDer = isShowBorDer;
    }

    public interface OnItemLcikListener {
        void onSickerClick(String url);

        void onBackgroundCLick(String url);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(mLayout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        if (isShowBorDer) {
            // The highlight is tracked by position, so inserting or removing items moves it onto a
            // different image.
            if (id == position) {
                viewHolder.mLayout.setBackgroundColor(Color.parseColor("#fc6d79"));
            } else {
                viewHolder.mLayout.setBackgroundColor(Color.WHITE);

            }

        }
        // Backgrounds fill the cell with centerCrop; other items are decoded at 80x100 pixels.
        if (isBackground) {
            Glide.with(mContext).load(assetpath + listIem
                    .get(position)).centerCrop().into(viewHolder.image_item);

        } else {
            Glide.with(mContext).load(assetpath + listIem
                    .get(position)).override(80, 100).into(viewHolder.image_item);

        }


    }

    @Override
    public int getItemCount() {
        return listIem.size();
    }

    /**
     * mLayout is read only in onCreateViewHolder, so rows already created keep their old layout
     * when reused.
     */
    public void setLayoutItem(int mLayout) {
        this.mLayout = mLayout;
        notifyDataSetChanged();

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image_item;
        FrameLayout mLayout;

        public ViewHolder(View v) {
            super(v);
            image_item = v.findViewById(R.id.image_item);
            mLayout = v.findViewById(R.id.frame_main_item);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both callbacks fire on every tap: onSickerClick gets the bare name, and
                    // onBackgroundCLick gets assetpath + name.
                    id = getAdapterPosition();
                    mOnItemLcikListener.onSickerClick(listIem.get(getAdapterPosition()));
                    mOnItemLcikListener.onBackgroundCLick(assetpath + listIem.get(getAdapterPosition()));
                    notifyDataSetChanged();
                }
            });

        }
    }
}
