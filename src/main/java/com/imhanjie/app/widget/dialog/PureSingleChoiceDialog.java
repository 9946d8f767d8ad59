/*
 * Shows items in a single-choice ListView above the buttons, with each row labelled by the item's
 * toString, which is its name. A row click reports the item and leaves the dialog open.
 * setChoiceItems must come before setSelectedItem or any click, since both read the items list.
 */
package com.imhanjie.app.widget.dialog;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.imhanjie.app.widget.model.ChoiceMenuItem;

import java.util.List;

/**
 * 单选对话框，中性按钮可另作他用
 */
public class PureSingleChoiceDialog<T> extends PureAlertDialog {

    public interface OnChoiceSelectedListener<T> {
        void onChoiceSelected(PureSingleChoiceDialog<T> dialog, ChoiceMenuItem<T> item);
    }

    private final ListView listView;
    private List<ChoiceMenuItem<T>> items;

    public PureSingleChoiceDialog(Context context) {
        super(context);
        listView = new ListView(getContext());
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        addContent(listView);
    }

    public void setChoiceItems(List<ChoiceMenuItem<T>> items) {
        this.items = items;
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, items));
    }

    public void setSelectedItem(ChoiceMenuItem<T> item) {
        // indexOf compares by value, so an item with the same value but a different name still
        // checks the matching row.
        listView.setItemChecked(items.indexOf(item), true);
    }

    public void setOnChoiceSelectedListener(OnChoiceSelectedListener<T> listener) {
        listView.setOnItemClickListener((parent, view, position, id) -> listener.onChoiceSelected(this, items.get(position)));
    }
}
