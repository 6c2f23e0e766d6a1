/*
 * Builds one printable element per call as a fresh map of string keys and values; no state is
 * shared between calls. Every map carries a "print_type" key naming the element kind, and the
 * remaining keys hold its settings as text. The picture method differs from the rest by writing
 * the bitmap to storage through BitmapStore, so its map holds a URI string rather than image data.
 */
package cn.sellalix.sdk.helper;

import android.content.Context;
import android.graphics.Bitmap;

import cn.sellalix.sdk.enums.Align;
import cn.sellalix.sdk.enums.FontSize;
import cn.sellalix.sdk.enums.PrintElementType;
import storage.BitmapStore;

import java.util.HashMap;
import java.util.Map;

public class PrintHelperOfA8 {

    public static Map<String, String> addText(Align align, FontSize fontSize, boolean isGray, String content) {
        Map<String, String> data = new HashMap<>();
        data.put("print_type", PrintElementType.TEXT.getValue());
        data.put("align", align.getId());
        data.put("font_size", fontSize.getId());
        // A true flag is stored as "0" and false as "1".
        data.put("is_gray", isGray ? "0" : "1");// 只收 0 或 1 代表是否灰色打印
        data.put("content", content);
        return data;
    }

    public static Map<String, String> addBarCode(Align align, String content) {
        Map<String, String> data = new HashMap<>();
        data.put("print_type", PrintElementType.BAR_CODE.getValue());
        data.put("align", align.getId());
        data.put("content", content);
        return data;
    }

    // size 长宽相等 size的取值范围：[0,384],若为负数，则size=0，若大于384，则size改为384
    public static Map<String, String> addQrCode(Align align, int size, String content) {
        if (size <= 0) size = 0;
        if (size > 384) size = 384;
        Map<String, String> data = new HashMap<>();
        data.put("print_type", PrintElementType.QR_CODE.getValue());
        data.put("align", align.getId());
        // After clamping the value is stored as decimal text, so 500 becomes "384".
        data.put("size", "" + size);
        data.put("content", content);
        return data;
    }

    public static Map<String, String> addPicture(Context context, Align align, Bitmap bitmap, String bitmapName) {
        Map<String, String> data = new HashMap<>();
        data.put("print_type", PrintElementType.PICTURE.getValue());
        data.put("align", align.getId());
        data.put("bitmap_name", bitmapName);
        // 将图片保存为 png 文件，并记录其 uri
        data.put("bitmap_uri", BitmapStore.save(context, bitmapName + ".png", bitmap).toString());
        return data;
    }

    public static Map<String, String> paperSkip(int lines) {
        Map<String, String> data = new HashMap<>();
        data.put("print_type", PrintElementType.PAPER_SKIP.getValue());
        // The count is stored as text without any range check, so 3 becomes "3".
        data.put("lines", String.valueOf(lines));
        return data;
    }
}
