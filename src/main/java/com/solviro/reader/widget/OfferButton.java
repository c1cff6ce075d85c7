/*
 * Compound button that inflates offer_button into itself and shows an icon and a label read from
 * the OfferButton attributes. onFinishInflate applies this content. setEnabled then switches the
 * label between the plain text and a suffixed, darker form.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.StringUtil;

public class OfferButton extends RelativeLayout implements View.OnClickListener {
	private Drawable iconDrawable;
	private String text;

	private ImageView icon;
	private TextView label;

	private View root;

	public OfferButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public OfferButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Only this constructor inflates the layout and reads the attributes. The other two leave
		// icon and label null, which is why updateContent checks them.
		root = LayoutInflater.from(context).inflate(R.layout.offer_button, this);

		icon = (ImageView) root.findViewById(R.id.offer_icon);
		label = (TextView) root.findViewById(R.id.offer_label);

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.OfferButton);
		// Index 0 of the OfferButton styleable supplies the icon and index 1 the text. recycle
		// returns the TypedArray once both are read.
		iconDrawable = typedArray.getDrawable(0);
		text = typedArray.getString(1);
		typedArray.recycle();
	}

	public OfferButton(Context context) {
		super(context);
	}

	private void updateContent() {
		if (label != null) {
			label.setText(text);
			label.setTextColor(Color.parseColor("#7c6a66"));
		}
		if (icon != null) {
			icon.setImageDrawable(iconDrawable);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		updateContent();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		icon.setEnabled(enabled);

		if (!enabled) {
			// With text "Foo", a disabled button shows "Foo(敬请期待)" in #3D3D3D. An enabled one
			// shows "Foo" in #7c6a66, the same color updateContent uses.
			label.setText(String.format("%s(敬请期待)", text));
			label.setTextColor(Color.parseColor("#3D3D3D"));
		} else {
			label.setText(String.format("%s", text));
			label.setTextColor(Color.parseColor("#7c6a66"));
		}
	}

	public void setText(String str) {
		// Only the label changes, not the text field, so a later setEnabled call puts the
		// attribute text back.
		if (!StringUtil.strIsNull(str)) {
			label.setText(str);
		}
	}

}
