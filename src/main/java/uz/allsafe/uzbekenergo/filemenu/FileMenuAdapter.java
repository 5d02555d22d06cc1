/*
 * Supplies the rows of a file menu list: ArrayAdapter inflates item_dialog_file_menu and writes
 * each item's toString into R.id.title, and getView then adds that item's icon.
 */
package uz.allsafe.uzbekenergo.filemenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import uz.allsafe.uzbekenergo.R;

public class FileMenuAdapter extends ArrayAdapter<FileMenuItem> {

    private ArrayList<FileMenuItem> items;

    public FileMenuAdapter(Context context, ArrayList<FileMenuItem> list) {
        super(context, R.layout.item_dialog_file_menu, R.id.title, list);
        items = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        ImageView icon = view.findViewById(R.id.icon);
        // Set on every call, because super.getView may hand back a recycled convertView that still
        // shows another item's icon.
        icon.setImageResource(items.get(position).getIconRes());

        return view;
    }
}
