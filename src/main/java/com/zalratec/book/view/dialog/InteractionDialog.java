/*
 * Shows an interstitial picture, loaded with Glide from the image URL given to newInstance.
 * Tapping the picture opens its link in whatever app handles ACTION_VIEW and then closes the
 * dialog; the close button just closes it. Image and link travel in the fragment arguments, and
 * each close is reported to the dismiss listener.
 */
package com.zalratec.book.view.dialog;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalratec.book.R;

/**
 * The app's own interstitial ad: a picture that opens the ad's link in the browser when tapped,
 * and a close button.
 */
public class InteractionDialog extends BaseViewsDialog {
    private static final String IMAGE = "image", LINK = "link";

    public interface OnDialogDismissListener {
        void onDismiss();
    }

    private OnDialogDismissListener onDialogDismissListener;

    public static InteractionDialog newInstance(String image, String link) {
        InteractionDialog dialog = new InteractionDialog();
        Bundle args = new Bundle();
        args.putString(IMAGE, image);
        args.putString(LINK, link);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnDialogDismissListener(OnDialogDismissListener onDialogDismissListener) {
        this.onDialogDismissListener = onDialogDismissListener;
    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_views_interaction;
    }

    @Override
    void initView(View view) {
        // Missing arguments become an empty Bundle, so both reads below give null rather than
        // throwing.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        ImageView image = view.findViewById(R.id.iv_interaction);
        // Glide.with(this) ties the load to the fragment's lifecycle.
        Glide.with(this).load(args.getString(IMAGE)).into(image);
        final String link = args.getString(LINK);
        image.setOnClickListener(v -> {
            // An empty or null link skips the launch but still closes the dialog.
            if (!TextUtils.isEmpty(link)) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (ActivityNotFoundException e) {
                    // no browser: the dialog just closes
                }
            }
            // Runs whether or not the link opened, so the ad never stays up after a tap on the
            // picture.
            dismiss();
        });
        view.findViewById(R.id.tv_interaction_close).setOnClickListener(v -> dismiss());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDialogDismissListener != null) {
            onDialogDismissListener.onDismiss();
        }
    }
}
