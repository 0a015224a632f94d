/*
 * Builds the plain widgets for the module check panel in code, without XML layouts. Each builder
 * returns a view that already has LinearLayout.LayoutParams, so it is meant to go into a
 * LinearLayout. Vertical containers stack the rows, and inside a horizontal row the controls share
 * the width by weight.
 */
package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

/**
 * 模块检测面板用的普通控件; weight为在一行中占的比重
 */
public class ViewFactory {
    private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;

    public static LinearLayout createLinearLayout(Activity activity, int width, int height) {
        LinearLayout layout = new LinearLayout(activity);
        // Vertical by default; createRow switches to horizontal afterwards.
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        return layout;
    }

    public static LinearLayout createPanelLayout(Activity activity) {
        LinearLayout layout = createLinearLayout(activity, MATCH, MATCH);
        layout.setBackgroundColor(Color.WHITE);
        return layout;
    }

    public static LinearLayout createContainer(Activity activity) {
        return createLinearLayout(activity, MATCH, WRAP);
    }

    public static LinearLayout createRow(Activity activity) {
        LinearLayout row = createLinearLayout(activity, MATCH, WRAP);
        // Horizontal, so children with width 0 split the row width by weight.
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    public static ScrollView createScrollView(Activity activity) {
        ScrollView scrollView = new ScrollView(activity);
        // Fills its parent; its single child can grow taller and scroll.
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(MATCH, MATCH));
        return scrollView;
    }

    public static Button createButton(Activity activity, String text) {
        // Weight 0 with WRAP, so the button keeps its natural width and takes no share of spare
        // space.
        return createButton(activity, text, WRAP, WRAP, 0);
    }

    public static Button createButton(Activity activity, String text, int width, int height, int weight) {
        Button button = new Button(activity);
        button.setText(text);
        // Weight is used only when width is 0 or there is spare space; for example buttons with
        // width 0 and weights 1 and 2 take a third and two thirds of the row.
        button.setLayoutParams(new LinearLayout.LayoutParams(width, height, weight));
        return button;
    }

    public static TextView createTextView(Activity activity, String text, int width, int height, int weight) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setLayoutParams(new LinearLayout.LayoutParams(width, height, weight));
        return textView;
    }

    public static TextView createLabel(Activity activity, String text) {
        // Width 0 with weight 1, so in a row the label takes whatever the other weighted views
        // leave.
        return createTextView(activity, text, 0, WRAP, 1);
    }

    public static EditText createEditText(Activity activity, String hint, int weight) {
        EditText editText = new EditText(activity);
        editText.setHint(hint);
        // Width 0 so the weight decides the width; for example a label of weight 1 beside an input
        // of weight 2 gives the input two thirds of the row.
        editText.setLayoutParams(new LinearLayout.LayoutParams(0, WRAP, weight));
        return editText;
    }

    public static Spinner createSpinner(Activity activity, String[] items, int weight) {
        Spinner spinner = new Spinner(activity);
        // With no separate drop-down resource, ArrayAdapter uses simple_spinner_item for the
        // opened list as well.
        spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, items));
        spinner.setLayoutParams(new LinearLayout.LayoutParams(0, WRAP, weight));
        return spinner;
    }

    /**
     * 一个标签加一个开关
     */
    public static Pair<View, Switch> createLabeledSwitch(Activity activity, String label, int weight) {
        LinearLayout row = createRow(activity);
        // The row's own params are replaced so that it can share a parent row by weight.
        row.setLayoutParams(new LinearLayout.LayoutParams(0, WRAP, weight));
        Switch switchView = new Switch(activity);
        // The label has weight 1 and the switch wraps its content, so the switch sits at the right
        // end of the row.
        row.addView(createLabel(activity, label));
        row.addView(switchView);
        // first is the row to add to a layout, and second is the switch for reading or setting its
        // state.
        return new Pair<View, Switch>(row, switchView);
    }
}
