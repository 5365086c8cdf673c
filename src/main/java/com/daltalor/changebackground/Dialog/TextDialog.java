/*
 * Dialog that builds a TextStickerModel from the typed text, the font last tapped in the font list
 * and the colour of the last tapped swatch. Font taps update font, swatch taps update color and
 * the field's preview colour, and OK sends the model to DialogListen.onChangeColor and closes the
 * dialog.
 */
package com.daltalor.changebackground.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.daltalor.changebackground.Adapter.FontAdapder;
import com.daltalor.changebackground.DialogListen;
import com.daltalor.changebackground.Model.TextStickerModel;
import com.daltalor.changebackground.R;
import com.daltalor.changebackground.Untils;

import java.util.ArrayList;

/**
 * Asks for a text, its font from assets/Font/ and its colour; OK hands them to DialogListen.
 */
public class TextDialog extends Dialog implements FontAdapder.FontAdapterOnclickListener, View.OnClickListener {
    DialogListen mDialogListen;
    EditText edt_text;
    RecyclerView rc_font;
    ArrayList<String> fontList;
    String font;
    int color;

    public TextDialog(Context context, DialogListen dialogListen) {
        super(context);
        mDialogListen = dialogListen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_text);
        edt_text = findViewById(R.id.edt_text);
        rc_font = findViewById(R.id.rc_font);
        // Font file names come from the Font asset folder; get(0) below needs at least one, and an
        // empty folder makes it throw.
        fontList = Untils.getListAsset(getContext(), "Font");
        // Until one is tapped, the first font and black are used.
        font = fontList.get(0);
        color = getContext().getResources().getColor(R.color.text_black);
        rc_font.setLayoutManager(new LinearLayoutManager(getContext()));
        rc_font.setAdapter(new FontAdapder(getContext(), fontList, this));
        findViewById(R.id.color_black).setOnClickListener(this);
        findViewById(R.id.color_red).setOnClickListener(this);
        findViewById(R.id.color_blue).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void FontAdapterOnclick(String text) {
        // Stores the name only; the field's typeface is not changed here.
        font = text;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            // The text is sent as typed, even when it is empty.
            mDialogListen.onChangeColor(new TextStickerModel(edt_text.getText().toString(), font, color));
            dismiss();
        } else {
            // Every other registered click source is a swatch, whose background must be a
            // ColorDrawable for this cast; its colour becomes the text colour.
            color = ((ColorDrawable) v.getBackground()).getColor();
            edt_text.setTextColor(color);
        }
    }
}
