/*
 * Bottom-anchored input dialog that pairs a text field with an optional grid of selectable tags. A
 * Builder collects every setting, and the dialog keeps that builder and reads its fields in
 * onCreate, which builds the views the first time the dialog is shown. Confirm sends the trimmed
 * text and a tag tap sends the tag's position, both to the builder's OnActionListener. show also
 * makes the window focusable and asks for the soft keyboard.
 */
package com.lorvonix.lib.commonbusiness.merge.ui;

import app.config.R;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fentadex.ymm.widget.dialog.BaseDialog;
import com.lorvonix.lib.commonbusiness.merge.listener.NumberDecimalTextWatcher;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.SpecialCharFilter;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;

import java.util.List;

public class InputWithTagDialog extends BaseDialog {
    /**
     * Read in onCreate, so a subclass can swap the layout by assigning this in its constructor;
     * any replacement needs the view ids looked up there.
     */
    protected int layoutId = R.layout.dialog_input_with_tag;
    protected TagLayout tagLayout;
    protected TextView txtOk;
    protected TextView tvStart;
    protected EditText etInput;
    /**
     * Shared with the Builder, whose private fields onCreate reads directly.
     */
    protected Builder builder;

    /**
     * Protected, so callers outside this package and its subclasses go through
     * Builder.createInputWithTagDialog.
     */
    protected InputWithTagDialog(Builder builder) {
        super(builder.context, R.style.NobackDialog);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(layoutId);

        Window window = this.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        tvStart = findViewById(R.id.tv_start_txt);
        tvStart.setText(builder.startTxt);
        // The prefix label shows only when builder.startTxt is non-empty.
        tvStart.setVisibility(StringUtil.isEmpty(builder.startTxt) ? View.GONE : View.VISIBLE);
        etInput = findViewById(R.id.input_something);
        etInput.setHint(builder.hint);
        etInput.setImeOptions(builder.imeOptions);
        etInput.setInputType(builder.inputType);
        // setFilters replaces any earlier filters. maxCount stays 0 unless setMaxCount is called,
        // and a length filter of 0 accepts no characters, so callers need to set it.
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(builder.maxCount), new SpecialCharFilter()});
        if (builder.dotCount > 0) {
            // The watcher allows dotCount digits after the dot.
            etInput.addTextChangedListener(new NumberDecimalTextWatcher(builder.dotCount));
        }
        // Applied after the filters and the decimal watcher are attached, so the restored value
        // also passes through the length limit and the decimal cut.
        if (!TextUtils.isEmpty(builder.lastValue)) {
            etInput.setText(builder.lastValue);
            etInput.setSelection(builder.lastValue.length());
        }
        txtOk = findViewById(R.id.btn_ok);
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss the dialog; the listener gets the dialog and the
                // trimmed text and decides what follows.
                if (builder.onActionListener != null) {
                    builder.onActionListener.onConfirm(InputWithTagDialog.this, etInput.getText().toString().trim());
                }
            }
        });

        // Set up for at most two rows whether or not tags exist; the branch below hides it when
        // the builder has no tags.
        tagLayout = (TagLayout) findViewById(R.id.grid_hint);
        tagLayout.setTagBackgroundRes(R.drawable.shape_tag_unchecked);
        tagLayout.setMaxRowCount(2);
        tagLayout.setToggleState(builder.tagToggleState);
        tagLayout.setAllowMutiChosen(builder.multipleSelect);
        tagLayout.setColorStateList(ContextCompat.getColorStateList(getContext(), R.color.colorlist_tag_text));
        if (CollectionUtil.isNotEmpty(builder.tags)) {
            tagLayout.setVisibility(View.VISIBLE);
            tagLayout.setTags(builder.tags);
            // The single preset tag is applied before the list of earlier selections, so both
            // presets reach the layout when given.
            if (!StringUtil.isEmpty(builder.selectTag)) {
                tagLayout.selectTag(builder.selectTag);
            }
            if (!CollectionUtil.isEmpty(builder.lastSelectTags)) {
                tagLayout.selectTags(builder.lastSelectTags);
            }
            if (builder.autoSelect) {
                etInput.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
            // A tap only reports the tag's position and leaves the text field alone; getSelectTags
            // gives the resulting selection.
            tagLayout.setOnItemClickListener(new TagLayout.OnItemClickListener() {
                @Override
                public void onItemClicked(int pos, TextView view) {
                    if (builder.onActionListener != null) {
                        builder.onActionListener.onSelectTag(InputWithTagDialog.this, pos);
                    }
                }
            });
        } else {
            tagLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (null != window) {
            // Clearing these two flags lets the window take focus and reach the input method, and
            // the soft-input mode then asks for the keyboard to be visible.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Null until the dialog has been shown once, because onCreate creates it.
     */
    public EditText getEtInput() {
        return etInput;
    }

    /**
     * 获取提供选择的标签
     */
    public List<String> getTags() {
        // Returns the same list that was passed to setTags.
        return builder.tags;
    }

    /**
     * 获取已选中的标签
     */
    public List<String> getSelectTags() {
        // tagLayout is assigned in onCreate, so calling this before the first show throws a
        // NullPointerException.
        return tagLayout.getSelectedTags();
    }

    /**
     * Both callbacks receive the dialog itself, so the listener can read its state or dismiss it.
     */
    public interface OnActionListener {
        void onConfirm(InputWithTagDialog dialog, String content);

        void onSelectTag(InputWithTagDialog dialog, int pos);
    }

    /**
     * SubBuilder is the subclass's own type, so setters inherited by a subclass builder return
     * that subclass and a chain of calls keeps access to its extra setters.
     */
    public static class Builder<SubBuilder extends Builder> {
        /**
         * Every field keeps its Java default until set: null for strings, lists and the listener,
         * 0 for the ints and false for the booleans.
         */
        private Context context;
        private String hint;
        private String startTxt;
        private String lastValue;
        private int maxCount;
        private int inputType;
        private int imeOptions;
        /**
         * Values of 0 or below attach no decimal watcher.
         */
        private int dotCount;
        private String selectTag;
        private List<String> tags;
        private boolean tagToggleState;
        private OnActionListener onActionListener;
        private boolean multipleSelect;
        private boolean autoSelect;
        private List<String> lastSelectTags;

        public Builder(Context context) {
            this.context = context;
        }

        public SubBuilder setHint(String hint) {
            this.hint = hint;
            return builder();
        }

        public SubBuilder setStartTxt(String startTxt) {
            this.startTxt = startTxt;
            return builder();
        }

        public SubBuilder setLastValue(String lastValue) {
            this.lastValue = lastValue;
            return builder();
        }

        public SubBuilder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return builder();
        }

        public SubBuilder setTags(List<String> tags) {
            this.tags = tags;
            return builder();
        }

        public SubBuilder setTagToggleState(boolean toggleState) {
            this.tagToggleState = toggleState;
            return builder();
        }

        public SubBuilder setSelectTag(String selectTag) {
            this.selectTag = selectTag;
            return builder();
        }

        public SubBuilder setInputType(int inputType) {
            this.inputType = inputType;
            return builder();
        }

        public SubBuilder setImeOptions(int imeOptions) {
            this.imeOptions = imeOptions;
            return builder();
        }

        public SubBuilder setDotCount(int dotCount) {
            this.dotCount = dotCount;
            return builder();
        }

        public SubBuilder setActionListener(OnActionListener onActionListener) {
            this.onActionListener = onActionListener;
            return builder();
        }

        public SubBuilder setMultipleSelect(boolean multipleSelect) {
            this.multipleSelect = multipleSelect;
            return builder();
        }

        public SubBuilder setAutoSelect(boolean autoSelect) {
            this.autoSelect = autoSelect;
            return builder();
        }

        public SubBuilder setLastSelectTags(List<String> lastSelectTags) {
            this.lastSelectTags = lastSelectTags;
            return builder();
        }

        /**
         * Always builds the base dialog type. The dialog keeps this builder and reads it only in
         * onCreate, so setters called after this but before the first show still take effect.
         */
        public InputWithTagDialog createInputWithTagDialog() {
            return new InputWithTagDialog(builder());
        }

        /**
         * Unchecked cast that holds only when SubBuilder is the actual class of this builder, as
         * with a subclass that names itself as the type parameter.
         */
        protected SubBuilder builder() {
            return (SubBuilder) this;
        }
    }
}
