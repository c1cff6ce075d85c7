/*
 * Keeps at most one RadioButton checked among all the buttons found anywhere under this layout.
 * Every added view goes through attach, which walks its subtree, gives each button without an id a
 * generated one, and sets the shared childListener on it, replacing any listener the button
 * already had. A button that arrives already checked takes over checkedId. When the user checks a
 * button, childListener calls setCheckedId, which unchecks the previous button by id and then
 * tells the group listener. Only buttons present in a subtree at the moment it is added are
 * hooked.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * Radio group whose RadioButtons may sit at any depth (in rows or other nested layouts), unlike
 * android.widget.RadioGroup which only groups its direct children. Checking one button unchecks
 * the others and reports the checked id.
 */
public class RadioGroup extends LinearLayout {

    /**
     * Id of the checked button, or View.NO_ID before any button has been checked.
     */
    private int checkedId = View.NO_ID;
    /**
     * True only while the group is unchecking a button itself, so childListener ignores the
     * callbacks that those setChecked calls trigger.
     */
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener onCheckedChangeListener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroup group, int checkedId);
    }

    /**
     * One instance is shared by every hooked button. Only a button turning checked counts, so
     * uncheck events never reach setCheckedId.
     */
    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (protectFromCheckedChange || !isChecked) {
                return;
            }
            setCheckedId(buttonView.getId());
        }
    };

    public RadioGroup(Context context) {
        super(context);
    }

    public RadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    /**
     * The other addView overloads of ViewGroup end up in this one, so hooking here catches buttons
     * added by XML inflation as well as from code.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        attach(child);
    }

    /**
     * Hooks every RadioButton in the subtree; one already checked becomes the group's choice.
     */
    private void attach(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // A real id is needed because the group later finds the button with findViewById to
            // uncheck it.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(childListener);
            if (button.isChecked()) {
                // A button that arrives already checked wins over the current choice. The earlier
                // button is unchecked under the guard, then checkedId moves to the new one. The
                // group listener is not told in this case.
                protectFromCheckedChange = true;
                if (checkedId != View.NO_ID && checkedId != button.getId()) {
                    setCheckedStateForView(checkedId, false);
                }
                protectFromCheckedChange = false;
                checkedId = button.getId();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Recurses into nested layouts, so buttons inside rows at any depth are reached.
            for (int i = 0; i < group.getChildCount(); i++) {
                attach(group.getChildAt(i));
            }
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        // Searches the whole subtree by id. If the id no longer resolves to a RadioButton, nothing
        // is unchecked.
        View checkedView = findViewById(viewId);
        if (checkedView instanceof RadioButton) {
            ((RadioButton) checkedView).setChecked(checked);
        }
    }

    private void setCheckedId(int id) {
        // Checking the current button again does nothing and fires no listener.
        if (id == checkedId) {
            return;
        }
        protectFromCheckedChange = true;
        if (checkedId != View.NO_ID) {
            setCheckedStateForView(checkedId, false);
        }
        protectFromCheckedChange = false;
        // Example: with button 5 checked, checking 7 unchecks 5, sets checkedId to 7 and reports
        // 7.
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checkedId);
        }
    }
}
