package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stand-in for Fresco's SimpleDraweeView, which the app uses only as an image view (covers loaded
 * through Glide). The real Fresco 2.5.0, initialised in the Application, passes the job tests, but
 * under Robolectric's native graphics (the start command's screenshot) its native pipeline aborts the
 * JVM (exit 134), so this is a plain image view.
 */
public class SimpleDraweeView extends AppCompatImageView {
    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
