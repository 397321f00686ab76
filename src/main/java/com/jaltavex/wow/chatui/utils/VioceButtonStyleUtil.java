/*
 * Switches the voice-category screen between categories. One set of methods shows exactly one of
 * ten content panels and sets the other nine to GONE, so they take no layout space.
 * setOtherBackgroundColor marks one tab row as selected and the rest as unchecked, with matching
 * label colors. The panel methods act purely on argument position, not on the names callers have
 * in mind, and their parameter orders are not all alike, so each call has to follow the order of
 * the method it targets.
 */
package com.jaltavex.wow.chatui.utils;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavex.wow.chatui.R;

public class VioceButtonStyleUtil {

	/**
	 * Shows its fourth argument, relativeLayout, and hides the other nine. Its parameter list
	 * starts with action where the other panel methods start with fashionable, so it shows the
	 * same position as setActionClickStyle.
	 */
	public static void setModalClickStyle(RelativeLayout action,
			RelativeLayout fashionable, RelativeLayout dialect,
			RelativeLayout relativeLayout, RelativeLayout commonLayout,
			RelativeLayout simulationLayout, RelativeLayout describeLayout,
			RelativeLayout petnameLayout, RelativeLayout funnyLayout,
			RelativeLayout catchwordLayout) {
		action.setVisibility(View.GONE);
		fashionable.setVisibility(View.GONE);
		dialect.setVisibility(View.GONE);
		relativeLayout.setVisibility(View.VISIBLE);
		commonLayout.setVisibility(View.GONE);
		simulationLayout.setVisibility(View.GONE);
		describeLayout.setVisibility(View.GONE);
		describeLayout.setVisibility(View.GONE);
		petnameLayout.setVisibility(View.GONE);
		funnyLayout.setVisibility(View.GONE);
		catchwordLayout.setVisibility(View.GONE);
	}

	/**
	 * Shows the fourth argument, action; the other nine become GONE, including relativeLayout in
	 * third place.
	 */
	public static void setActionClickStyle(RelativeLayout fashionable,
			RelativeLayout dialect, RelativeLayout relativeLayout,
			RelativeLayout action, RelativeLayout commonLayout,
			RelativeLayout simulationLayout, RelativeLayout describeLayout,
			RelativeLayout petnameLayout, RelativeLayout funnyLayout,
			RelativeLayout catchwordLayout) {
		fashionable.setVisibility(View.GONE);
		dialect.setVisibility(View.GONE);
		relativeLayout.setVisibility(View.GONE);
		action.setVisibility(View.VISIBLE);
		commonLayout.setVisibility(View.GONE);
		simulationLayout.setVisibility(View.GONE);
		describeLayout.setVisibility(View.GONE);
		describeLayout.setVisibility(View.GONE);
		petnameLayout.setVisibility(View.GONE);
		funnyLayout.setVisibility(View.GONE);
		catchwordLayout.setVisibility(View.GONE);
	}

	/**
	 * Shows the first argument, fashionable, and hides the other nine; called with panels a to j
	 * in order, only a stays visible.
	 */
	public static void setFashionableClickStyle(RelativeLayout fashionable,
			RelativeLayout dialect, RelativeLayout relativeLayout,
			RelativeLayout action, RelativeLayout commonLayout,
			RelativeLayout simulationLayout, RelativeLayout describeLayout,
			RelativeLayout petnameLayout, RelativeLayout funnyLayout,
			RelativeLayout catchwordLayout) {
		fashionable.setVisibility(View.VISIBLE);
		dialect.setVisibility(View.GONE);
		relativeLayout.setVisibility(View.GONE);
		action.setVisibility(View.GONE);
		commonLayout.setVisibility(View.GONE);
		simulationLayout.setVisibility(View.GONE);
		describeLayout.setVisibility(View.GONE);
		petnameLayout.setVisibility(View.GONE);
		funnyLayout.setVisibility(View.GONE);
		catchwordLayout.setVisibility(View.GONE);
	}

	/**
	 * Shows the second argument, dialect. Every panel method sets all ten panels on each call, so
	 * calling any of them after another simply replaces which single panel is visible.
	 */
	public static void setDialectClickStyle(RelativeLayout fashionable,
			RelativeLayout dialect, RelativeLayout relativeLayout,
			RelativeLayout action, RelativeLayout commonLayout,
			RelativeLayout simulationLayout, RelativeLayout describeLayout,
			RelativeLayout petnameLayout, RelativeLayout funnyLayout,
			RelativeLayout catchwordLayout) {
		fashionable.setVisibility(View.GONE);
		dialect.setVisibility(View.VISIBLE);
		relativeLayout.setVisibility(View.GONE);
		action.setVisibility(View.GONE);
		commonLayout.setVisibility(View.GONE);
		simulationLayout.setVisibility(View.GONE);
		describeLayout.setVisibility(View.GONE);
		petnameLayout.setVisibility(View.GONE);
		funnyLayout.setVisibility(View.GONE);
		catchwordLayout.setVisibility(View.GONE);
	}

	/**
	 * Shows the fifth argument, commonLayout. The calls run in a different order from the
	 * parameters, but each panel is set once, so the result does not depend on that order.
	 */
	public static void setCommonClickStyle(RelativeLayout fashionable,
			RelativeLayout dialect, RelativeLayout relativeLayout,
			RelativeLayout action, RelativeLayout commonLayout,
			RelativeLayout simulationLayout, RelativeLayout describeLayout,
			RelativeLayout petnameLayout, RelativeLayout funnyLayout,
			RelativeLayout catchwordLayout) {
		fashionable.setVisibility(View.GONE);
		commonLayout.setVisibility(View.VISIBLE);
		relativeLayout.setVisibility(View.GONE);
		action.setVisibility(View.GONE);
		simulationLayout.setVisibility(View.GONE);
		describeLayout.setVisibility(View.GONE);
		dialect.setVisibility(View.GONE);
		petnameLayout.setVisibility(View.GONE);
		funnyLayout.setVisibility(View.GONE);
		catchwordLayout.setVisibility(View.GONE);
	}

	/**
	 * Shows the sixth argument, simulationLayout, and hides the other nine.
	 */
	public static void setSimulationClickStyle(RelativeLayout fashionable,
			RelativeLayout dialect, RelativeLayout relativeLayout,
			RelativeLayout action, RelativeLayout commonLayout,
			RelativeLayout simulationLayout, RelativeLayout describeLayout,
			RelativeLayout petnameLayout, RelativeLayout funnyLayout,
			RelativeLayout catchwordLayout) {
		fashionable.setVisibility(View.GONE);
		commonLayout.setVisibility(View.GONE);
		relativeLayout.setVisibility(View.GONE);
		action.setVisibility(View.GONE);
		simulationLayout.setVisibility(View.VISIBLE);
		describeLayout.setVisibility(View.GONE);
		dialect.setVisibility(View.GONE);
		petnameLayout.setVisibility(View.GONE);
		funnyLayout.setVisibility(View.GONE);
		catchwordLayout.setVisibility(View.GONE);
	}

	/**
	 * Shows the seventh argument, describeLayout, and hides the other nine.
	 */
	public static void setDescribeClickStyle(RelativeLayout fashionable,
			RelativeLayout dialect, RelativeLayout relativeLayout,
			RelativeLayout action, RelativeLayout commonLayout,
			RelativeLayout simulationLayout, RelativeLayout describeLayout,
			RelativeLayout petnameLayout, RelativeLayout funnyLayout,
			RelativeLayout catchwordLayout) {
		fashionable.setVisibility(View.GONE);
		commonLayout.setVisibility(View.GONE);
		relativeLayout.setVisibility(View.GONE);
		action.setVisibility(View.GONE);
		describeLayout.setVisibility(View.VISIBLE);
		simulationLayout.setVisibility(View.GONE);
		dialect.setVisibility(View.GONE);
		petnameLayout.setVisibility(View.GONE);
		funnyLayout.setVisibility(View.GONE);
		catchwordLayout.setVisibility(View.GONE);
	}

	/**
	 * Shows the eighth argument, petnameLayout, and hides the other nine.
	 */
	public static void setPetnameClickStyle(RelativeLayout fashionable,
			RelativeLayout dialect, RelativeLayout relativeLayout,
			RelativeLayout action, RelativeLayout commonLayout,
			RelativeLayout simulationLayout, RelativeLayout describeLayout,
			RelativeLayout petnameLayout, RelativeLayout funnyLayout,
			RelativeLayout catchwordLayout) {
		fashionable.setVisibility(View.GONE);
		commonLayout.setVisibility(View.GONE);
		relativeLayout.setVisibility(View.GONE);
		action.setVisibility(View.GONE);
		describeLayout.setVisibility(View.GONE);
		simulationLayout.setVisibility(View.GONE);
		dialect.setVisibility(View.GONE);
		petnameLayout.setVisibility(View.VISIBLE);
		funnyLayout.setVisibility(View.GONE);
		catchwordLayout.setVisibility(View.GONE);
	}

	/**
	 * Shows the ninth argument, funnyLayout, and hides the other nine.
	 */
	public static void setFunnyClickStyle(RelativeLayout fashionable,
			RelativeLayout dialect, RelativeLayout relativeLayout,
			RelativeLayout action, RelativeLayout commonLayout,
			RelativeLayout simulationLayout, RelativeLayout describeLayout,
			RelativeLayout petnameLayout, RelativeLayout funnyLayout,
			RelativeLayout catchwordLayout) {
		fashionable.setVisibility(View.GONE);
		commonLayout.setVisibility(View.GONE);
		relativeLayout.setVisibility(View.GONE);
		action.setVisibility(View.GONE);
		describeLayout.setVisibility(View.GONE);
		simulationLayout.setVisibility(View.GONE);
		dialect.setVisibility(View.GONE);
		petnameLayout.setVisibility(View.GONE);
		funnyLayout.setVisibility(View.VISIBLE);
		catchwordLayout.setVisibility(View.GONE);
	}

	/**
	 * Shows the tenth and last argument, catchwordLayout, and hides the other nine.
	 */
	public static void setCatchwordClickStyle(RelativeLayout fashionable,
			RelativeLayout dialect, RelativeLayout relativeLayout,
			RelativeLayout action, RelativeLayout commonLayout,
			RelativeLayout simulationLayout, RelativeLayout describeLayout,
			RelativeLayout petnameLayout, RelativeLayout funnyLayout,
			RelativeLayout catchwordLayout) {
		fashionable.setVisibility(View.GONE);
		commonLayout.setVisibility(View.GONE);
		relativeLayout.setVisibility(View.GONE);
		action.setVisibility(View.GONE);
		describeLayout.setVisibility(View.GONE);
		simulationLayout.setVisibility(View.GONE);
		dialect.setVisibility(View.GONE);
		petnameLayout.setVisibility(View.GONE);
		funnyLayout.setVisibility(View.GONE);
		catchwordLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Styles eleven tab rows and ten labels: current gets the selected drawable and currenttv
	 * white, then the ten listed rows get the unchecked drawable and tv1 to tv9 get color_silver.
	 * Because current is styled first, a row passed both as current and in the list ends up
	 * unchecked. Likewise, a label passed both as currenttv and among tv1 to tv9 ends up silver.
	 * The selected row and label therefore belong only in the current slots.
	 */
	@SuppressLint("NewApi")
	public static void setOtherBackgroundColor(LinearLayout current,
			LinearLayout modal, LinearLayout action, LinearLayout dialect,
			LinearLayout fashionable, LinearLayout common,
			LinearLayout simulation, LinearLayout describe,
			LinearLayout petname, LinearLayout funny, LinearLayout catchword,
			TextView currenttv, TextView tv1, TextView tv2, TextView tv3,
			TextView tv4, TextView tv5, TextView tv6, TextView tv7,
			TextView tv8, TextView tv9, int color_silver) {
		current.setBackgroundResource(R.drawable.voice_item_selectd);
		modal.setBackgroundResource(R.drawable.voice_item_unchecked);
		action.setBackgroundResource(R.drawable.voice_item_unchecked);
		dialect.setBackgroundResource(R.drawable.voice_item_unchecked);
		fashionable.setBackgroundResource(R.drawable.voice_item_unchecked);
		common.setBackgroundResource(R.drawable.voice_item_unchecked);
		simulation.setBackgroundResource(R.drawable.voice_item_unchecked);
		describe.setBackgroundResource(R.drawable.voice_item_unchecked);
		petname.setBackgroundResource(R.drawable.voice_item_unchecked);
		funny.setBackgroundResource(R.drawable.voice_item_unchecked);
		catchword.setBackgroundResource(R.drawable.voice_item_unchecked);
		// setTextColor(int) takes a packed ARGB color, so color_silver must already be a resolved
		// color like Color.WHITE, not an R.color resource id.
		currenttv.setTextColor(Color.WHITE);
		tv1.setTextColor(color_silver);
		tv2.setTextColor(color_silver);
		tv3.setTextColor(color_silver);
		tv4.setTextColor(color_silver);
		tv5.setTextColor(color_silver);
		tv6.setTextColor(color_silver);
		tv7.setTextColor(color_silver);
		tv8.setTextColor(color_silver);
		tv9.setTextColor(color_silver);
	}
}
