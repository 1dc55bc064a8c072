/*
 * Shows an AlertDialog whose rows are the items' string forms, in list order, so a tapped row's
 * index picks the item back out of the list. show() returns the dialog so the caller can dismiss
 * it.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import callback.ResultCallback;

/**
 * A titled list of items (each shown by its toString()); tapping one closes the dialog and hands
 * that item to the callback.
 */
public final class SelectDialog<T> {

    public final Context context;
    public final String title;
    public final List<T> items;
    public final ResultCallback callback;

    public SelectDialog(Context context, String title, List<T> items, ResultCallback callback) {
        this.context = context;
        this.title = title;
        this.items = items;
        this.callback = callback;
    }

    public AlertDialog show() {
        // A null list shows no rows; String.valueOf shows a null item as the text "null".
        CharSequence[] labels = new CharSequence[items == null ? 0 : items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // which is the row index, so the list must keep its order while the dialog is
                // open.
                callback.onResult(items.get(which));
            }
        });
        return builder.show();
    }
}
