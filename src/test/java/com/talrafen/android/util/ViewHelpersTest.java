/*
 * Checks view helpers that find a widget by id on an activity, a detached view tree or a dialog,
 * then set its text, listener, image, typeface or color. Three separate trees come from the same
 * factory, so each helper overload is tried on a different host. Most helpers return the widget,
 * so a call can chain straight into performClick or a getter.
 */
package com.talrafen.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytetor.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewHelpersTest {

	/**
	 * These match the ids views() assigns, which are the array position plus one, so this order
	 * must follow that array.
	 */
	static final int BUTTON = 1, IMAGE_BUTTON = 2, IMAGE = 3, EDIT = 4, TEXT = 5;

	/**
	 * Each call makes fresh widgets in a new layout, so the activity, the detached tree and the
	 * dialog never share a child.
	 */
	private static LinearLayout views(Activity activity) {
		LinearLayout root = new LinearLayout(activity);
		View[] views = { new Button(activity), new ImageButton(activity), new ImageView(activity), new EditText(activity), new TextView(activity) };
		for (int i = 0; i < views.length; i++) {
			views[i].setId(i + 1);
			root.addView(views[i]);
		}
		return root;
	}

	@Test
	public void viewsAreFoundAndSetOnAnActivityAViewAndADialog() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(views(activity));
		View tree = views(activity);
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(views(activity));
		// An array, so the lambda can change the count while the variable stays effectively final.
		int[] clicks = new int[1];
		View.OnClickListener count = v -> clicks[0]++;

		ButtonUtil.setButtonTextAndListener(activity, BUTTON, "Open", count).performClick();
		assertEquals("Open", ((Button) activity.findViewById(BUTTON)).getText().toString());
		ButtonUtil.setButtonText(tree, BUTTON, "Shut");
		assertEquals("Shut", ((Button) tree.findViewById(BUTTON)).getText().toString());
		ButtonUtil.setButtonListener(dialog, BUTTON, count).performClick();
		ImageButtonUtil.setImageButtonListener(tree, IMAGE_BUTTON, count).performClick();
		ImageViewUtil.setImageViewOnClick(activity, IMAGE, count).performClick();
		// Four clicks ran through count: the activity button, the dialog button, the tree's image
		// button and the activity's image view.
		assertEquals(4, clicks[0]);

		ImageView image = ImageViewUtil.setImageSrcId(tree, IMAGE, R.drawable.ch);
		assertEquals(R.drawable.ch, shadowOf(image.getDrawable()).getCreatedFromResId());
		ImageButtonUtil.setImageButtonImage(activity, IMAGE_BUTTON, R.drawable.room);

		((EditText) activity.findViewById(EDIT)).setText("typed");
		assertEquals("typed", EditTextUtil.getEditTextText(activity, EDIT).toString());

		TextViewUtil.setText(dialog, TEXT, "hello");
		assertEquals("hello", TextViewUtil.getText(dialog, TEXT).toString());
		// This overload takes a string resource id, so the expected text is resolved with
		// getString.
		TextViewUtil.setText(activity, TEXT, R.string.back);
		assertEquals(activity.getString(R.string.back), TextViewUtil.getText(activity, TEXT).toString());
		assertSame(Typeface.MONOSPACE, TextViewUtil.setText(tree, TEXT, Typeface.MONOSPACE).getTypeface());
		assertEquals(Color.RED, TextViewUtil.setTextColor(activity, TEXT, Color.RED).getCurrentTextColor());
		assertTrue(dialog.findViewById(TEXT) instanceof TextView);
	}
}
