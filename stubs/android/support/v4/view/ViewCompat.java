/* Stand-in for the support library's ViewCompat (not served), with the one member GraphView 4.2.2 calls: hands on to View. */
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }
}
