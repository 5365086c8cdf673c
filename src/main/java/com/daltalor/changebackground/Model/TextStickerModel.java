package com.daltalor.changebackground.Model;

/**
 * A text for the picture, with the file name of its font under assets/Font/ and its colour.
 */
public class TextStickerModel {
    private String text;
    private String font;
    private int color;

    public TextStickerModel(String text, String font, int color) {
        this.text = text;
        this.font = font;
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public String getFont() {
        return font;
    }

    public int getColor() {
        return color;
    }
}
