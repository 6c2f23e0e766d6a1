/*
 * Stand-in for AnyLayer 3.x (a dialog library, not served by any registry): AnyLayer.dialog(context)
 * starts a DialogLayer, a small working replacement that shows the given content view in a Dialog.
 */
package per.goweii.anylayer;

import android.content.Context;

public class AnyLayer {
    public static DialogLayer dialog(Context context) {
        return new DialogLayer(context);
    }
}
