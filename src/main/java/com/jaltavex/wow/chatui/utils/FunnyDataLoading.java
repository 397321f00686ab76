/*
 * Keeps references to a set of category panels, their labels, their enclosing layouts and a silver
 * color value, all handed in through the constructor, and ties them to a FunnyScrollLayout.
 * bindScrollViewGroup is called after construction: it records how many screens the layout holds
 * and registers a data-load listener, so every screen change the layout reports is forwarded to
 * generatePageControl with the new screen index.
 */
package com.jaltavex.wow.chatui.utils;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FunnyDataLoading {

    /**
     * Number of children the scroll layout had when bound; it is not refreshed if screens are
     * added later.
     */
    private int count;
    private LinearLayout modal, action, fashionable, dialect, other, common, simulation, describe;
    private TextView tvmodal, tvaction, tvfashionable, tvdialect, tvcommon, tvsimulation, tvdescribe;
    private RelativeLayout fashionableLayout, dialectLayout, relativeLayout, actionLayout, commonLayout, simulationLayout, describeLayout;
    private int color_silver;

    /**
     * Leaves every view field null; bindScrollViewGroup later sets only the count.
     */
    public FunnyDataLoading() {
        super();
    }

    /**
     * Stores each argument as given; color_silver sits between the text views and the relative
     * layouts in this parameter list, unlike the field order, so callers must follow this list.
     */
    public FunnyDataLoading(LinearLayout modal, LinearLayout action, LinearLayout fashionable, LinearLayout dialect, LinearLayout other, LinearLayout common, LinearLayout simulation, LinearLayout describe, TextView tvmodal, TextView tvaction, TextView tvfashionable, TextView tvdialect, TextView tvcommon, TextView tvsimulation, TextView tvdescribe, int color_silver, RelativeLayout fashionableLayout, RelativeLayout dialectLayout, RelativeLayout relativeLayout, RelativeLayout actionLayout, RelativeLayout commonLayout, RelativeLayout simulationLayout, RelativeLayout describeLayout) {
        this.modal = modal;
        this.action = action;
        this.fashionable = fashionable;
        this.dialect = dialect;
        this.other = other;
        this.common = common;
        this.simulation = simulation;
        this.describe = describe;
        this.tvmodal = tvmodal;
        this.tvaction = tvaction;
        this.tvfashionable = tvfashionable;
        this.tvdialect = tvdialect;
        this.tvcommon = tvcommon;
        this.tvsimulation = tvsimulation;
        this.tvdescribe = tvdescribe;
        this.color_silver = color_silver;
        this.fashionableLayout = fashionableLayout;
        this.dialectLayout = dialectLayout;
        this.relativeLayout = relativeLayout;
        this.actionLayout = actionLayout;
        this.commonLayout = commonLayout;
        this.simulationLayout = simulationLayout;
        this.describeLayout = describeLayout;
    }

    public void bindScrollViewGroup(FunnyScrollLayout scrollViewGroup) {
        this.count = scrollViewGroup.getChildCount();
        // Each call installs a new listener that forwards the index, replacing the data load
        // listener set before.
        scrollViewGroup.setOnScreenChangeListenerDataLoad(new FunnyScrollLayout.OnScreenChangeListenerDataLoad() {

            public void onScreenChange(int currentIndex) {
                generatePageControl(currentIndex);
            }
        });
    }

    private void generatePageControl(int currentIndex) {

    }
}
