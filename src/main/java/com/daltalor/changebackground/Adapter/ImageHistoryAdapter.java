/*
 * Shows saved images by name, loading each from FOLDER_APP + name + ".JPG" with Glide. It has a
 * normal mode, where a tap only reports the position, and a selection mode driven by
 * onLongClicktoDelete, where taps add names to listLongClick and selected rows turn pink. A long
 * press outside selection mode reports the position and seeds the selection; the flag itself
 * changes only through the constructor, setLongclick or removeItemLongclick.
 */
package com.daltalor.changebackground.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltalor.changebackground.R;
import com.daltalor.changebackground.Untils;

import java.util.ArrayList;

public class ImageHistoryAdapter extends RecyclerView.Adapter<ImageHistoryAdapter.myViewHolder> {

    private ArrayList<String> imageList;
    /**
     * Names (not positions) of the selected images, so a selection survives position shifts while
     * the same names stay in the list.
     */
    private ArrayList<String> listLongClick;
    private Context context;
    private onClickImageViewListenner onClickImageView;
    /**
     * Whether taps select items; it is not switched on by the long press handler.
     */
    private boolean onLongClicktoDelete;

    public ImageHistoryAdapter(Context context, ArrayList<String> imageList, onClickImageViewListenner onClickImageView, boolean onLongClicktoDelete) {
        this.context = context;
        this.imageList = imageList;
        this.onClickImageView = onClickImageView;
        listLongClick = new ArrayList<>();
        this.onLongClicktoDelete = onLongClicktoDelete;

    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up after the next
     * notify.
     */
    public void update(ArrayList<String> imagelist) {
        this.imageList = imagelist;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_images, parent, false);
        return new myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHolder holder, int position) {
        String namelong = imageList.get(position);
        // For the name "a" the loaded path is FOLDER_APP + "a.JPG"; the launcher icon shows while
        // it loads or if it is missing.
        Glide.with(context).load(Untils.FOLDER_APP + imageList.get(position) + Untils.JPG).placeholder(R.mipmap.ic_launcher).into(holder.img);
        holder.title.setText(namelong);
        // White is set first because holders are recycled; the loop below repaints pink only if
        // this name is selected.
        holder.container.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
        for (String item : listLongClick) {
            if (item.equals(namelong)) {
                holder.container.setBackgroundColor(context.getResources().getColor(R.color.pink2));
            }
        }
    }

    /**
     * Leaves selection mode and empties the selection, then rebinds so every row returns to white.
     */
    public void removeItemLongclick() {
        onLongClicktoDelete = false;
        listLongClick.clear();
        notifyDataSetChanged();
    }

    public void updateList(ArrayList<String> imageList) {
        this.imageList = imageList;
        notifyDataSetChanged();
    }

    /**
     * Changes only the flag; rows are not redrawn until something notifies the adapter.
     */
    public void setLongclick(boolean onLongClicktoDelete) {
        this.onLongClicktoDelete = onLongClicktoDelete;
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    public class myViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView title;
        private LinearLayout container;
        /**
         * Kept on the holder between taps; when listLongClick is empty the loop below does not run
         * and the last value is reused.
         */
        boolean nameExists = false;

        public myViewHolder(final View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.ln_container);
            img = itemView.findViewById(R.id.img_item2);
            title = itemView.findViewById(R.id.tv_item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // nếu có thể chọn
                    if (onLongClicktoDelete) {
                        for (String item : listLongClick) {
                            if (item.equals(imageList.get(getAdapterPosition()))) {
                                nameExists = true;
                                break;
                            } else {
                                nameExists = false;
                            }
                        }
                        // neu khong ton tai thi add vao danh sasch
                        if (!nameExists) {
                            listLongClick.add(imageList.get(getAdapterPosition()));
                            onClickImageView.onClick(getAdapterPosition());
                            notifyDataSetChanged();
                        }
                    } else {
                        // Outside selection mode the tap is only reported; nothing is added to
                        // listLongClick.
                        onClickImageView.onClick(getAdapterPosition());
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Acts only when not in selection mode and nothing is selected, so repeated
                    // long presses do not add more names. The callback runs first, then the
                    // pressed name becomes the first selected item.
                    if (!onLongClicktoDelete && listLongClick.size() == 0) {
                        onClickImageView.onLongclick(getAdapterPosition());
                        listLongClick.add(imageList.get(getAdapterPosition()));
                        notifyDataSetChanged();
                    }
                    // Returning true consumes the long press, so the click listener does not also
                    // fire for it.
                    return true;
                }
            });

        }
    }

    /**
     * Both methods receive adapter positions, which the receiver maps back to names in its own
     * list.
     */
    public interface onClickImageViewListenner {
        void onClick(int position);

        void onLongclick(int position);
    }
}
