/*
 * Shows a dialog titled "Item info" whose message is the item's stored URI string exactly as
 * saved, percent escapes included, with an OK button that only closes it.
 */
package com.media.player.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.media.player.data.MediaItem;

/**
 * Shows a playlist item's details.
 */
public class ItemInfoDialog extends DialogFragment {

    public final Context context;
    public final MediaItem item;

    public ItemInfoDialog(Context context, MediaItem item) {
        this.context = context;
        this.item = item;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds on the context handed to the constructor, styled with the fragment's theme.
        return new AlertDialog.Builder(context, getTheme())
                .setTitle("Item info")
                .setMessage(item.path)
                .setPositiveButton("OK", null)
                .create();
    }
}
