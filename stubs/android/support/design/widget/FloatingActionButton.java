package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for the support library's floating action button (not served as a jar): a plain
 * button that the layout gives a word. show() shows it, hide() hides it.
 */
public class FloatingActionButton extends Button {
	public FloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		// This hides the button at once, where the real button animates out.
		setVisibility(GONE);
	}
}
