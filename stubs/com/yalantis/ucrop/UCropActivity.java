// Stand-in for uCrop's UCropActivity (uCrop is not served): with no crop screen, it takes the largest centred
// part of the source with the selected aspect ratio, scales it down to fit the maximum size, writes it to the
// output file in the format of its extension, and returns RESULT_OK with the output uri and the image size.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT);
        Bitmap source;
        try (InputStream in = getContentResolver().openInputStream(input)) {
            source = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            source = null;
        }
        // A failed read here, or a failed write below, gives RESULT_CANCELED, while uCrop returns
        // RESULT_ERROR with the exception.
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        float ratioX = intent.getFloatExtra(UCrop.EXTRA_RATIO_X, 0);
        float ratioY = intent.getFloatExtra(UCrop.EXTRA_RATIO_Y, 0);
        if (ratioX > 0 && ratioY > 0) {
            if (width * ratioY > height * ratioX) {
                width = Math.max(1, Math.round(height * ratioX / ratioY));
            } else {
                height = Math.max(1, Math.round(width * ratioY / ratioX));
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        float scale = Math.min(1f, Math.min((float) intent.getIntExtra(UCrop.EXTRA_MAX_WIDTH, width) / width,
                (float) intent.getIntExtra(UCrop.EXTRA_MAX_HEIGHT, height) / height));
        if (scale < 1f) {
            width = Math.max(1, Math.round(width * scale));
            height = Math.max(1, Math.round(height * scale));
            cropped = Bitmap.createScaledBitmap(cropped, width, height, true);
        }
        String path = output.getPath().toLowerCase();
        // The format follows the output extension and the quality is fixed at 90, while uCrop
        // takes both from its options, which default to JPEG and 90.
        Bitmap.CompressFormat format = path.endsWith(".png") ? Bitmap.CompressFormat.PNG
                : path.endsWith(".webp") ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            cropped.compress(format, 90, out);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT, output)
                .putExtra(UCrop.EXTRA_WIDTH, width).putExtra(UCrop.EXTRA_HEIGHT, height));
        finish();
    }
}
