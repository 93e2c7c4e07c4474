/*
 * An EditText that shows a clear icon in its right compound-drawable slot while it has focus and
 * holds text. Tapping the icon empties the field. The view registers itself as both its own focus
 * listener and its own text watcher, and both callbacks switch the icon through
 * setClearIconVisible.
 */
package com.lorretra.xysdk.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lorretra.xysdk.tools.ResourceUtils;

public class SDKEditView extends EditText implements View.OnFocusChangeListener, TextWatcher {

    private boolean focused;
    private Drawable clearIcon;

    public SDKEditView(Context context) {
        this(context, null);
    }

    public SDKEditView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SDKEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        Drawable[] drawables = getCompoundDrawables();
        // Index 2 of the compound drawables is the right-hand one. A drawable set in the layout is
        // used as the icon, and otherwise the xy_clear_input drawable is loaded by name.
        clearIcon = drawables[2];
        if (clearIcon == null) {
            Resources resources = getResources();
            int drawableId = ResourceUtils.getIdByName(getContext(), "drawable", "xy_clear_input");
            clearIcon = resources.getDrawable(drawableId);
        }
        // The icon's bounds are scaled to 62.5% of its intrinsic size and truncated, so a 48×48
        // drawable is drawn at 30×30.
        clearIcon.setBounds(0, 0, (int) (clearIcon.getIntrinsicWidth() * 0.625), (int) (clearIcon.getIntrinsicHeight() * 0.625));
        setClearIconVisible(false);
        // Android keeps a single focus listener per view, so if other code calls
        // setOnFocusChangeListener, this one is replaced and the icon stops following focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;
        // The icon appears only when the view is focused and the text is non-empty, so focusing an
        // empty field shows nothing.
        setClearIconVisible(focused && getText().length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text changes made while unfocused, such as a programmatic setText, leave the icon as it
        // was.
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Drawable right = getCompoundDrawables()[2];
            if (right != null) {
                // A tap counts as hitting the icon when its X falls between the start of the right
                // padding area and the inner padding edge. For example, with width 500, total
                // right padding 60 and padding 10, X must be in (440, 490). Clearing the text
                // fires onTextChanged, which hides the icon while focused.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight()) && event.getX() < (getWidth()
                        - getPaddingRight());
                if (touchable) {
                    this.setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置删除图标是否显示
     */
    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // The left, top and bottom drawables are read back and set again unchanged, so only the
        // right slot changes.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

}
