package com.dorlador.conference2019;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The page image in the pdfview layout. It leaves touch handling to the listener the screen sets,
 * so PDFView's swipe listener gets every event.
 */
public class TouchImageView extends ImageView {

    public TouchImageView(Context context) {
        super(context);
    }

    /**
     * The AttributeSet constructor is the one layout inflation uses for the pdfview layout.
     */
    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
