/*
 * Stand-in for AnyLayer 3.x's layer (a dialog library, not served by any registry): a shown layer,
 * here a plain android Dialog, and the click listener its views report to.
 */
package per.goweii.anylayer;

import android.app.Dialog;
import android.view.View;

public class Layer {
    public interface OnClickListener {
        void onClick(Layer layer, View v);
    }

    final Dialog dialog;

    Layer(Dialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
