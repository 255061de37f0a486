package com.pelvobex.aroma.custom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Patterns;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelvobex.aroma.R;

import java.util.regex.Pattern;

/**
 * Validated input field of the login, register, profile and password forms: a rounded box with
 * an EditText and a clear icon, and an error line under it. The XML attributes are
 * {@code uetHint} (hint text) and {@code uetPattern} (text, email, phone or password), which
 * sets the keyboard and the rule {@link #isNotEmptyAndMatchPattern()} checks.
 */
public class UltimateEditText extends LinearLayout {

    /**
     * uetPattern is read as an Int and compared with these; any other value behaves as
     * PATTERN_TEXT.
     */
    private static final int PATTERN_TEXT = 0;
    private static final int PATTERN_EMAIL = 1;
    private static final int PATTERN_PHONE = 2;
    private static final int PATTERN_PASSWORD = 3;

    /** Thai phone numbers: a leading 0 and 9 or 10 digits in all (02xxxxxxx, 08xxxxxxxx). */
    private static final Pattern PHONE = Pattern.compile("^0[0-9]{8,9}$");
    /** At least 6 characters, none of them white space. */
    private static final Pattern PASSWORD = Pattern.compile("^\\S{6,}$");

    /**
     * Bundle keys of the saved state: the LinearLayout's own state and the typed text.
     */
    private static final String KEY_SUPER = "super";
    private static final String KEY_TEXT = "text";

    private final LinearLayout box;
    private final EditText editText;
    private final ImageView imgClear;
    private final TextView txtError;
    private int pattern = PATTERN_TEXT;
    /**
     * Set by goneIconClear and never reset, so updateClearIcon keeps the icon hidden from then on.
     */
    private boolean clearIconGone = false;

    public UltimateEditText(Context context) {
        this(context, null);
    }

    public UltimateEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UltimateEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        String hint = null;
        if (attrs != null) {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UltimateEditText, defStyleAttr, 0);
            try {
                hint = a.getString(R.styleable.UltimateEditText_uetHint);
                pattern = a.getInt(R.styleable.UltimateEditText_uetPattern, PATTERN_TEXT);
            } finally {
                a.recycle();
            }
        }

        box = new LinearLayout(context);
        box.setOrientation(HORIZONTAL);
        box.setGravity(Gravity.CENTER_VERTICAL);
        box.setPadding(dp(12), dp(2), dp(4), dp(2));
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        // No own background or underline; the box draws the outline.
        editText.setBackground(null);
        editText.setSingleLine(true);
        editText.setHint(hint);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editText.setInputType(inputTypeOf(pattern));
        // A password input type switches to a monospace face; keep the normal one.
        editText.setTypeface(Typeface.DEFAULT);
        // Width 0 with weight 1 gives the text all the width the 32 dp clear icon leaves.
        box.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        imgClear = new ImageView(context);
        imgClear.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        imgClear.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imgClear.setVisibility(GONE);
        imgClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires afterTextChanged, which clears the error and hides this
                // icon again.
                editText.setText("");
                editText.requestFocus();
            }
        });
        box.addView(imgClear, new LayoutParams(dp(32), dp(32)));

        txtError = new TextView(context);
        txtError.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
        txtError.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        txtError.setVisibility(GONE);
        LayoutParams errorParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        errorParams.topMargin = dp(4);
        errorParams.leftMargin = dp(4);
        addView(txtError, errorParams);

        // Gives the box its gray outline; it has no background before this.
        showError(null);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing clears a shown error; the next validation decides again.
                showError(null);
                // Shows the icon once text exists and hides it when the text is emptied.
                updateClearIcon();
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The icon shows only on the focused field, so several fields never show one at
                // once.
                updateClearIcon();
            }
        });
    }

    /** The text as typed. */
    public String getText() {
        return editText.getText().toString();
    }

    /** The text without surrounding white space (a password is returned as typed). */
    public String getPureText() {
        String text = getText();
        // A password keeps surrounding spaces, so " abc123" is not shortened and then fails the
        // PASSWORD rule.
        return pattern == PATTERN_PASSWORD ? text : text.trim();
    }

    /** Fills the field, e.g. with stored profile values; null empties it. */
    public void setPureText(String text) {
        editText.setText(text == null ? "" : text);
    }

    /** Fills the field and puts the cursor at the end, for prefilled values the user may edit. */
    public void setEditText(String text) {
        setPureText(text);
        // Cursor after the new text, e.g. offset 3 after "abc".
        editText.setSelection(editText.getText().length());
    }

    /** Shows the message under the field and outlines the field in red. */
    public void setEditTextError(String message) {
        // null becomes an empty message: the box turns red but no error line shows.
        showError(message == null ? "" : message);
    }

    /** True when the field holds text; otherwise the "required" error is shown. */
    public boolean isNotEmpty() {
        // White-space-only text counts as empty, except in a password field, which is not trimmed.
        if (getPureText().isEmpty()) {
            setEditTextError(getContext().getString(R.string.uet_error_empty));
            return false;
        }
        // A passing check clears any earlier error.
        showError(null);
        return true;
    }

    /**
     * True when the field holds text that fits its uetPattern; otherwise the matching error is
     * shown.
     */
    public boolean isNotEmptyAndMatchPattern() {
        if (!isNotEmpty()) {
            return false;
        }
        // Checked after trimming, so " 0812345678 " passes the phone rule.
        String text = getPureText();
        switch (pattern) {
            case PATTERN_EMAIL:
                if (!Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
                    setEditTextError(getContext().getString(R.string.uet_error_email));
                    return false;
                }
                break;
            case PATTERN_PHONE:
                if (!PHONE.matcher(text).matches()) {
                    setEditTextError(getContext().getString(R.string.uet_error_phone));
                    return false;
                }
                break;
            case PATTERN_PASSWORD:
                if (!PASSWORD.matcher(text).matches()) {
                    setEditTextError(getContext().getString(R.string.uet_error_password));
                    return false;
                }
                break;
            default:
                break;
        }
        showError(null);
        return true;
    }

    /** Hides the clear icon for good, for read-only fields. */
    public void goneIconClear() {
        clearIconGone = true;
        imgClear.setVisibility(GONE);
    }

    public void setEnableEditText(boolean enable) {
        editText.setEnabled(enable);
        // Focusability follows enabled, so a disabled field cannot take focus and show the clear
        // icon.
        editText.setFocusable(enable);
        editText.setFocusableInTouchMode(enable);
        // Hides the icon at once when the field is disabled.
        updateClearIcon();
    }

    private void showError(String message) {
        if (message == null) {
            txtError.setText("");
            txtError.setVisibility(GONE);
            box.setBackgroundResource(R.drawable.shape_rounded_bg_white_stroke_gray);
        } else {
            txtError.setText(message);
            txtError.setVisibility(message.isEmpty() ? GONE : VISIBLE);
            box.setBackgroundResource(R.drawable.shape_rounded_line_rect_red);
        }
        // Reapplied because setBackgroundResource replaces the padding with the drawable's own;
        // same values as in the constructor.
        box.setPadding(dp(12), dp(2), dp(4), dp(2));
    }

    private void updateClearIcon() {
        boolean show = !clearIconGone && editText.isEnabled() && editText.hasFocus()
                && editText.getText().length() > 0;
        imgClear.setVisibility(show ? VISIBLE : GONE);
    }

    private static int inputTypeOf(int pattern) {
        switch (pattern) {
            case PATTERN_EMAIL:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            case PATTERN_PHONE:
                return InputType.TYPE_CLASS_PHONE;
            case PATTERN_PASSWORD:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            default:
                return InputType.TYPE_CLASS_TEXT;
        }
    }

    private int dp(int value) {
        // Rounded: at density 1.5, 12 dp gives 18 px and 2 dp gives 3 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    // The inner EditText has no id, so the field saves its text under its own id instead.

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Children are skipped; their text lives in this view's Bundle under KEY_TEXT.
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        // The superclass state is kept under KEY_SUPER so onRestoreInstanceState can hand it back.
        state.putParcelable(KEY_SUPER, super.onSaveInstanceState());
        state.putString(KEY_TEXT, getText());
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable(KEY_SUPER));
            // Setting the text fires afterTextChanged, so a restored field shows no error.
            setPureText(bundle.getString(KEY_TEXT));
        } else {
            // A state that is not this view's Bundle goes to the superclass unchanged.
            super.onRestoreInstanceState(state);
        }
    }
}
