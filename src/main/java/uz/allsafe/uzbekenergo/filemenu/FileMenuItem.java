/*
 * Holds one menu entry: an icon resource, a title that the adapter shows through toString, and the
 * action to run when the entry is chosen.
 */
package uz.allsafe.uzbekenergo.filemenu;

import android.view.View;

public class FileMenuItem {
    private String title;
    private int iconRes;
    private View.OnClickListener clickListener;

    public FileMenuItem(int iconRes, String title, View.OnClickListener listener) {
        this.iconRes = iconRes;
        this.title = title;
        this.clickListener = listener;
    }

    public int getIconRes() {
        return iconRes;
    }

    @Override
    public String toString() {
        return title;
    }

    /**
     * Passes the given view to the listener supplied at construction.
     */
    public void performClick(View view) {
        clickListener.onClick(view);
    }
}
