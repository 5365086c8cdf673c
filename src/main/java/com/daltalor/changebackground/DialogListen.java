/*
 * Single-method callback that hands a TextStickerModel to its implementer.
 */
package com.daltalor.changebackground;

import com.daltalor.changebackground.Model.TextStickerModel;

public interface DialogListen {
    public void onChangeColor(TextStickerModel textStickerModel);


}
