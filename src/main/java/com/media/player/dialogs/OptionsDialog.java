/*
 * Binds five controls: check boxes for tap-to-pause, background play and "allgest" (default true),
 * and radio groups for the seek step and "oncmplt" (default 2). Each control is filled from its
 * key before a listener is attached, and the listener writes with apply(), so every other
 * PlaybackPrefs instance reads the new value at its next call.
 */
package com.media.player.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.media.player.data.PlaybackPrefs;
import com.mxs.videoplayhdss.R;

/**
 * Shows and changes the options that the player reads through PlaybackPrefs; each change is saved at once.
 */
public class OptionsDialog extends DialogFragment {

    public final PlaybackPrefs playbackPrefs;

    public OptionsDialog(PlaybackPrefs playbackPrefs) {
        this.playbackPrefs = playbackPrefs;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_options, null);
        bindCheckBox(view, R.id.option_tap_to_pause, PlaybackPrefs.TAP_TO_PAUSE, playbackPrefs.isTapToPauseEnabled());
        bindCheckBox(view, R.id.option_background_play, PlaybackPrefs.BACKGROUND_PLAY, playbackPrefs.isBackgroundPlayEnabled());
        bindCheckBox(view, R.id.option_gestures, "allgest", playbackPrefs.prefs.getBoolean("allgest", true));
        bindChoice(view, R.id.option_seek_step, PlaybackPrefs.SEEK_STEP, playbackPrefs.getSeekStep());
        bindChoice(view, R.id.option_on_complete, "oncmplt", playbackPrefs.prefs.getInt("oncmplt", 2));
        return new AlertDialog.Builder(requireContext())
                .setTitle("Options")
                .setView(view)
                .setPositiveButton("Close", null)
                .create();
    }

    private void bindCheckBox(View view, int id, String key, boolean checked) {
        CheckBox checkBox = view.findViewById(id);
        // The state is set before the listener exists, so filling in the saved value does not
        // write it back.
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener((button, isChecked) -> playbackPrefs.prefs.edit().putBoolean(key, isChecked).apply());
    }

    /**
     * Each radio button's tag is the value that it saves under the key.
     */
    private void bindChoice(View view, int id, String key, int value) {
        RadioGroup group = view.findViewById(id);
        // Looks for the button tagged with the saved number, e.g. "10000" for the default seek
        // step; when no button carries it, none is checked.
        View current = group.findViewWithTag(String.valueOf(value));
        if (current != null) {
            group.check(current.getId());
        }
        // Parses the checked button's tag into the int that is saved, so every button's tag must
        // be a decimal number.
        group.setOnCheckedChangeListener((radioGroup, checkedId) -> playbackPrefs.prefs.edit()
                .putInt(key, Integer.parseInt((String) radioGroup.findViewById(checkedId).getTag())).apply());
    }
}
