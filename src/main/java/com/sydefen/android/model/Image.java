/*
 * Holds a remote picture's address, its downloaded Bitmap and the size to draw it at. setBitmap
 * stores the bitmap and sizes it to a target width while keeping its aspect ratio. The isDetail
 * flag only changes the default width.
 */
package com.sydefen.android.model;

import android.graphics.Bitmap;

import com.quaverix.android.GUI;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Image implements Cloneable {

    private Bitmap  bitmap;
    private String  url;
    private int     width, height;
    private Boolean isDetail;

    public Image(String url) {
        this.url    = url;
        isDetail    = false;
    }

    /**
     * Returns null for an empty address. Otherwise it URL-encodes only the file name after the
     * last slash, so ".../w92/a b.jpg" becomes ".../w92/a+b.jpg". On an encoding error the address
     * is returned unchanged.
     */
    public String getUrl() {
        String url      = this.url;
        if(url.length() == 0)
            url = null;
        else {
            int lastSlash           = this.url.lastIndexOf("/");
            String iconFileName     = this.url.substring(lastSlash + 1);
            try {
                url                 = this.url.substring(0, lastSlash + 1) + URLEncoder.encode(iconFileName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap, int defaultWidth, int defaultHeight) {
        this.bitmap = bitmap;
        setSize(defaultWidth, defaultHeight);
    }

    /**
     * A bitmap must be set first. The height argument only triggers the default: a width or height
     * of 0 gives 80dp for detail images or 55dp otherwise. Height follows the aspect ratio, so a
     * 154x231 bitmap at width 110 gives height 165 (110 / 0.667).
     */
    public void setSize(int iv_width, int iv_height) {
        double wToH = (double)bitmap.getWidth()/(double)bitmap.getHeight();
        int imgWidth, imgHeight;
        if (iv_width == 0 || iv_height == 0) {
            if(isDetail)
                iv_width = GUI.dpToPx(80.0);
            else {
                iv_width = GUI.dpToPx(55.0);
            }
        }

        if(isDetail) {
            imgWidth = iv_width;
            imgHeight = (int)(iv_width/wToH);
        } else {
            imgWidth = iv_width;
            imgHeight = (int)(iv_width/wToH);
        }
        this.width  = imgWidth;
        this.height = imgHeight;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setIsDetail() {
        this.isDetail = true;
    }

    /**
     * A shallow copy from Object.clone, so both copies share the same Bitmap.
     */
    @Override
    public Image clone() {
        Image clone = null;
        try {
            clone = (Image)super.clone();
        } catch (CloneNotSupportedException e) {}
        return clone;
    }
}
