/*
 * Inflates layout activity_main2 and looks up each of its views once by id into a public final
 * field, so callers reach them without findViewById. inflate gives a null parent and false, so the
 * root is not attached anywhere and the caller has to pass getRoot() to setContentView. The root
 * must be a FrameLayout or the cast in inflate throws ClassCastException.
 */
package com.mitano.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.mitano.base.R;

/**
 * The view binding of layout activity_main2, as the view-binding generator writes it
 * (Maven has no such generator).
 */
public final class ActivityMain2Binding {
    private final FrameLayout rootView;
    /**
     * findViewById's generic result is cast to each field's declared type, so a layout view whose
     * class differs from its field throws ClassCastException while the binding is built; an id
     * absent from the layout leaves its field null.
     */
    public final TextView backIv;
    public final TextView tvLink;
    public final TextView ivFacebook;
    public final TextView ivTel;
    public final TextView ivWhatsapp;
    public final TextView ivHome;
    public final FrameLayout btOtherapp;
    public final LinearLayout layoutOtherapp;
    public final ImageView ivOtherApp;
    public final LinearLayout ivLink;
    public final CardView cvShare;
    public final TextView btNotifyitem;
    public final WebView webview;
    public final FrameLayout showTopLy;
    public final CardView showTopCardview;
    public final View showTopV1;
    public final LinearLayout topVvvv;
    public final ProgressBar progressbar;
    public final LinearLayout layoutError;
    public final TextView errormsg;

    private ActivityMain2Binding(FrameLayout rootView) {
        this.rootView = rootView;
        backIv = rootView.findViewById(R.id.backIv);
        tvLink = rootView.findViewById(R.id.tvLink);
        ivFacebook = rootView.findViewById(R.id.ivFacebook);
        ivTel = rootView.findViewById(R.id.ivTel);
        ivWhatsapp = rootView.findViewById(R.id.ivWhatsapp);
        ivHome = rootView.findViewById(R.id.ivHome);
        btOtherapp = rootView.findViewById(R.id.btOtherapp);
        layoutOtherapp = rootView.findViewById(R.id.layoutOtherapp);
        ivOtherApp = rootView.findViewById(R.id.ivOtherApp);
        ivLink = rootView.findViewById(R.id.ivLink);
        cvShare = rootView.findViewById(R.id.cvShare);
        btNotifyitem = rootView.findViewById(R.id.btNotifyitem);
        webview = rootView.findViewById(R.id.webview);
        showTopLy = rootView.findViewById(R.id.showTopLy);
        showTopCardview = rootView.findViewById(R.id.showTopCardview);
        showTopV1 = rootView.findViewById(R.id.showTopV1);
        topVvvv = rootView.findViewById(R.id.topVvvv);
        progressbar = rootView.findViewById(R.id.progressbar);
        layoutError = rootView.findViewById(R.id.layoutError);
        errormsg = rootView.findViewById(R.id.errormsg);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityMain2Binding inflate(LayoutInflater inflater) {
        // Inflating without a parent drops the root's own layout_width and layout_height from the
        // XML until it is added to one.
        return new ActivityMain2Binding((FrameLayout) inflater.inflate(R.layout.activity_main2, null, false));
    }
}
