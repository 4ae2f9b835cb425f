/*
 * Shows a list of strings in a title-less dialog. setItems fills the list and hands each tap to
 * the caller's listener, which gets the tapped position in the given list.
 */
package c.mpayments.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import mpayments.android.util.ResourceLoader;

import java.util.List;

/**
 * The dropdown of a choice: a list of items on the dropdown_list_bg drawable.
 */
public class ListDialog extends Dialog {

    private final ListView list;

    public ListDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(ResourceLoader.getDrawable(context, "dropdown_list_bg", false));
        list = new ListView(context);
        setContentView(list);
    }

    public void setItems(List<String> items, AdapterView.OnItemClickListener listener) {
        // Each call installs a new adapter, so only the latest items show. simple_list_item_1
        // renders each string as one text row.
        list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(listener);
    }
}
