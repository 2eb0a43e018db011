/*
 * A click handler tied to one activity; each click closes that activity's instructionDialog, which
 * must already be assigned before then.
 */
package app.modlist;

import android.view.View;

import com.PriteVia.furniture.mods.MainAppActivity;

/**
 * Dismisses the activity's dialog.
 */
public class DismissDialogListener implements View.OnClickListener {
    public final MainAppActivity activity;

    public DismissDialogListener(MainAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.instructionDialog.dismiss();
    }
}
