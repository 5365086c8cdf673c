/*
 * Lists font files from the assets "Font/" folder, each row showing the app name drawn in that
 * font. A tap passes the font's file name to the listener, remembers it as the selection, and
 * redraws all rows so only rows whose name equals the selection get the pink background.
 */
package com.daltalor.changebackground.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltalor.changebackground.R;

import java.util.ArrayList;

public class FontAdapder extends RecyclerView.Adapter<FontAdapder.FontViewHolder> {
    /**
     * Name of the last tapped font; starts as "" so no row is highlighted until a tap.
     */
    private String fontItem;
    private Context context;
    private ArrayList<String> fontList;
    private FontAdapterOnclickListener fontAdapterOnclickListener;

    public FontAdapder(Context context, ArrayList<String> arrFont, FontAdapterOnclickListener fontAdapterOnclickListener) {
        this.context = context;
        fontList = arrFont;
        this.fontAdapterOnclickListener = fontAdapterOnclickListener;
        fontItem = "";
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // tạo view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font, parent, false);
        return new FontViewHolder(view);
    }

    /*
     * set data cho các view
     * */
    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {
        // lấy tên file font.ttf
        String fontString = fontList.get(position);
        // Both branches set a colour because holders are recycled; without the white branch a
        // reused row could keep an old highlight.
        if(fontString.equals(fontItem)){
            holder.frameLayout.setBackgroundColor(context.getResources().getColor(R.color.pink2));
        }else {
            holder.frameLayout.setBackgroundColor(Color.WHITE);
        }
        // A new Typeface is created from the asset on every bind, e.g. "a.ttf" loads "Font/a.ttf";
        // a missing file fails here.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Font/" + fontString);
        holder.textView.setTypeface(typeface, Typeface.BOLD);
        //set text bằng font đó
        holder.textView.setText(context.getString(R.string.app_name));

    }

    @Override
    public int getItemCount() {
        return fontList.size();
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        FrameLayout frameLayout;
        public FontViewHolder(View itemView) {
            super(itemView);
            frameLayout=itemView.findViewById(R.id.boder_item_font);
            // các view
            textView = itemView.findViewById(R.id.item_tv_font);
            //sự kiện click vào các item
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the name before the selection changes, and
                    // notifyDataSetChanged then rebinds every row so the old highlight clears and
                    // the new one shows.
                    fontAdapterOnclickListener.FontAdapterOnclick(fontList.get(getAdapterPosition()));
                    fontItem=fontList.get(getAdapterPosition());
                    notifyDataSetChanged();
                }
            });
        }
    }

    /*
     * interface xử lý sự kiện click
     * */
    public interface FontAdapterOnclickListener {
        // trả về tên file font trong thư mục Font của Asset
        void FontAdapterOnclick(String text);
    }
}
