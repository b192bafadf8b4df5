// Stand-in for uCrop's UCrop (uCrop is not served): builds the intent for UCropActivity, which crops the
// source to the selected aspect ratio within the maximum size, and reads its result.
package com.yalantis.ucrop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.yalantis.ucrop.model.AspectRatio;

public class UCrop {
    static final String EXTRA_INPUT = "com.yalantis.ucrop.Input";
    static final String EXTRA_OUTPUT = "com.yalantis.ucrop.Output";
    static final String EXTRA_MAX_WIDTH = "com.yalantis.ucrop.MaxWidth";
    static final String EXTRA_MAX_HEIGHT = "com.yalantis.ucrop.MaxHeight";
    static final String EXTRA_RATIO_X = "com.yalantis.ucrop.RatioX";
    static final String EXTRA_RATIO_Y = "com.yalantis.ucrop.RatioY";
    static final String EXTRA_WIDTH = "com.yalantis.ucrop.Width";
    static final String EXTRA_HEIGHT = "com.yalantis.ucrop.Height";

    private final Intent intent = new Intent();

    private UCrop(Uri source, Uri destination) {
        intent.putExtra(EXTRA_INPUT, source).putExtra(EXTRA_OUTPUT, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        intent.putExtras(options.extras);
        return this;
    }

    public Intent getIntent(Context context) {
        return intent.setClass(context, UCropActivity.class);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT);
    }

    public static int getOutputImageWidth(Intent result) {
        return result.getIntExtra(EXTRA_WIDTH, -1);
    }

    public static int getOutputImageHeight(Intent result) {
        return result.getIntExtra(EXTRA_HEIGHT, -1);
    }

    public static class Options {
        private final Intent extras = new Intent();

        public void withMaxResultSize(int width, int height) {
            extras.putExtra(EXTRA_MAX_WIDTH, width).putExtra(EXTRA_MAX_HEIGHT, height);
        }

        /**
         * Only the default ratio reaches the activity, so the user has no other ratio to pick,
         * unlike uCrop, which offers all of them.
         */
        public void setAspectRatioOptions(int selectedByDefault, AspectRatio... ratios) {
            extras.putExtra(EXTRA_RATIO_X, ratios[selectedByDefault].getAspectRatioX())
                    .putExtra(EXTRA_RATIO_Y, ratios[selectedByDefault].getAspectRatioY());
        }
    }
}
