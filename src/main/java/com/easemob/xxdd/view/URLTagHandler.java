/*
 * Serves as the tag handler for Html.fromHtml. It puts a clickable span over an img tag's image,
 * so a tap opens a full-screen popup showing that image. The popup and its ImageView are built
 * once in the constructor and shared by every span, and a tap on the popup's root view closes it.
 * Image addresses are the base string resource followed by the img source.
 */
package com.easemob.xxdd.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.easemob.xxdd.R;
import com.easemob.xxdd.util.GlideHelper;

import java.util.Locale;

import org.xml.sax.XMLReader;

public class URLTagHandler implements Html.TagHandler {

    private Context mContext;
    private ImageView tecent_chat_image;
    private PopupWindow popupWindow;

    public URLTagHandler(Context context) {
        // Spans keep the application context, while the popup layout is inflated with the context
        // passed in.
        mContext  = context.getApplicationContext();
        View contentView = LayoutInflater.from(context).inflate(R.layout.pub_zoom_popwindow_layout, null);
        tecent_chat_image = (ImageView) contentView.findViewById(R.id.image_scale_image);
        contentView.findViewById(R.id.image_scale_rll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing())
                    popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A translucent dark backdrop fills the screen behind the enlarged image.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x50000000));
    }

    /**
     * 当html被解析到标签token时被回调
     */
    @Override
    public void handleTag(boolean b, String tag, Editable editable, XMLReader xmlReader) {
        if (tag.toLowerCase(Locale.getDefault()).equals("img")) {

            // The img's ImageSpan is expected on the last character of the editable, so only the
            // span range from len - 1 to len is examined, and the first span's source is used.
            int len = editable.length();

            ImageSpan[] obj = editable.getSpans(len - 1, len, ImageSpan.class);
            String imgURL = obj[0].getSource();

            // 将img标签变成可点击的ClickableImage,同时传入图片的URL
            editable.setSpan(new ClickableImage(mContext, imgURL), len - 1, len,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
    }

    private class ClickableImage extends ClickableSpan {
        private String url;
        private Context context;

        public ClickableImage(Context context, String url) {
            this.context = context;
            // Removes every ".." before the base address is prepended: "../img/a.png" becomes
            // "/img/a.png".
            if (url.contains("..")) {
                url = url.replace("..", "");
            }
            this.url = this.context.getResources().getString(R.string.base_ip) + url;
        }
        @Override
        public void onClick(View widget) {
            // Shows the shared popup at screen center, then loads the image into its ImageView, so
            // every image reuses the same popup.
            popupWindow.showAtLocation(widget, Gravity.CENTER, 0, 0);
            GlideHelper.peekInstance().getFileBitmap(context, url, tecent_chat_image, 0, false);
        }
    }

}
