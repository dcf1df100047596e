/*
 * Downloads an image from a URL in the background, decodes it into a Bitmap, and on the UI thread
 * swaps the loader layout for the ImageView. The ImageView's tag must hold the Image model, which
 * scales the bitmap to the view's current size and supplies the dimensions applied to the view's
 * layout params.
 */
package com.sydefen.android.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sydefen.android.model.Image;
import com.quaverix.helpers.Debug;

import java.io.InputStream;
import java.net.URL;

/**
 * this class is used to download actor/movie image from server
 *
 */
public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
    private ImageView iv_image;
    private RelativeLayout rl_loader;
    
    public DownloadImageTask(ImageView bmImage, RelativeLayout rl_loader) {
        this.iv_image = bmImage;
        this.rl_loader = rl_loader;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        String urldisplay = urls[0];
        Bitmap bitmap = null;
        
        // try-with-resources closes the stream whether decoding succeeds or fails. Any error, such
        // as a bad URL, a network failure or a failed decode, leaves bitmap null.
        try (InputStream in = new URL(urldisplay).openStream()) {
            // return decoded bitmap
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            if(e.getMessage() != null)
                Debug.Log.e("Error", e.getMessage());
            
            e.printStackTrace();
        }
        
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // A failed download still hides the loader and shows the image view, with no bitmap set
        // here.
        if(result == null)
            hideLoader();
        else {
            Image image = (Image) iv_image.getTag();
            
            // Without an Image tag the bitmap is dropped, and the loader stays visible.
            if(image != null) {
                image.setBitmap(result, iv_image.getWidth(), iv_image.getHeight());
                iv_image.setImageBitmap(image.getBitmap());
                // The view is resized to the scaled dimensions reported by Image.
                iv_image.getLayoutParams().width = image.getWidth();
                iv_image.getLayoutParams().height = image.getHeight();
                
                hideLoader();
            }
        }
    }
    
    private void hideLoader() {
        rl_loader.setVisibility(View.GONE);
        iv_image.setVisibility(View.VISIBLE);
    }
}
