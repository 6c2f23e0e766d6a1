/*
 * Scrollable editor that keeps text boxes and images, in reading order, as children of one
 * vertical LinearLayout. A focus listener on every text box records the last one focused, and
 * insertImage uses it as the insertion point. Each image stores its path and bitmap in an EditData
 * tag. buildEditData walks the children in order, while insertText and insertImage2 prepend blocks
 * so saved content can be refilled back to front.
 */
package com.yl.shuazhanggui.myView.richeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文混排编辑器：竖排的文字框与图片。插入图片时放在正在编辑的文字框后面，并在图片后补一个文字框。
 */
public class RichTextEditor extends ScrollView {

    /**
     * Holds every block and is the ScrollView's only direct child.
     */
    private final LinearLayout allLayout;
    private EditText lastFocusEdit;//最近获得焦点的文字框
    /**
     * Fixed height of each image view, 200 dp converted to pixels.
     */
    private final int imageHeight;

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        addView(allLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        imageHeight = (int) (200 * getResources().getDisplayMetrics().density);
        // The editor always starts with one empty text box, which stays at the end when content is
        // prepended.
        lastFocusEdit = createEditText("请输入内容");
        allLayout.addView(lastFocusEdit);
    }

    private EditText createEditText(String hint) {
        final EditText editText = new EditText(getContext());
        editText.setHint(hint);
        editText.setBackground(null);
        editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Only gaining focus updates lastFocusEdit, so losing focus leaves it on the
                    // last box used.
                    lastFocusEdit = editText;
                }
            }
        });
        return editText;
    }

    private ImageView createImageView(String imagePath) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight));
        Bitmap bitmap = decode(imagePath);
        imageView.setImageBitmap(bitmap);
        // buildEditData later returns this tag as the entry for the image.
        imageView.setTag(new EditData(null, imagePath, bitmap));
        return imageView;
    }

    // 按屏幕宽度采样读取图片，避免原图过大
    private Bitmap decode(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass reads only the image size and decodes no pixels.
        BitmapFactory.decodeFile(imagePath, options);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Example: a 4000 px wide image on a 1080 px screen gives 4000 / 1080 = 3. A width of 0 or
        // less gives 1, and the inner max avoids dividing by zero.
        options.inSampleSize = Math.max(1, options.outWidth / Math.max(screenWidth, 1));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imagePath, options);
    }

    /**
     * 在正在编辑的文字框后插入图片（相册、拍照返回时）
     */
    public void insertImage(String imagePath) {
        int index = allLayout.indexOfChild(lastFocusEdit);
        // A last-focused box no longer in the layout puts the image at the end; otherwise the
        // image goes right after that box. With only the starting box at 0, the image goes to 1
        // and the new box to 2.
        index = index < 0 ? allLayout.getChildCount() : index + 1;
        allLayout.addView(createImageView(imagePath), index);
        EditText editText = createEditText("");
        allLayout.addView(editText, index + 1);
        // The new box takes focus, so typing continues below the image and the next image goes
        // after it.
        editText.requestFocus();
        lastFocusEdit = editText;
    }

    /**
     * 在最上面插入图片（回填已有图文时按倒序调用）
     */
    public void insertImage2(String imagePath) {
        // Example: to restore text A followed by image B, call insertImage2(B) and then
        // insertText(A).
        allLayout.addView(createImageView(imagePath), 0);
    }

    /**
     * 在最上面插入一段文字（回填已有图文时按倒序调用）
     */
    public void insertText(String text) {
        EditText editText = createEditText("");
        editText.setText(text);
        allLayout.addView(editText, 0);
    }

    /**
     * 收起软键盘
     */
    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && lastFocusEdit != null) {
            // The last focused box's window token is the token of the window holding the editor.
            imm.hideSoftInputFromWindow(lastFocusEdit.getWindowToken(), 0);
        }
    }

    /**
     * 按顺序取出编辑内容：文字（空的跳过）或图片
     */
    public List<EditData> buildEditData() {
        List<EditData> dataList = new ArrayList<>();
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            View itemView = allLayout.getChildAt(i);
            if (itemView instanceof EditText) {
                String text = ((EditText) itemView).getText().toString();
                // Empty boxes are left out, including the starting box and those added after
                // images.
                if (text.length() > 0) {
                    dataList.add(new EditData(text, null, null));
                }
            } else if (itemView.getTag() instanceof EditData) {
                dataList.add((EditData) itemView.getTag());
            }
        }
        return dataList;
    }

    /**
     * 一段内容：inputStr 为文字，或 imagePath + bitmap 为图片
     */
    public static class EditData {
        /**
         * Text entries have a null imagePath and bitmap, and image entries have a null inputStr.
         */
        public String inputStr;
        public String imagePath;
        public Bitmap bitmap;

        EditData(String inputStr, String imagePath, Bitmap bitmap) {
            this.inputStr = inputStr;
            this.imagePath = imagePath;
            this.bitmap = bitmap;
        }
    }
}
