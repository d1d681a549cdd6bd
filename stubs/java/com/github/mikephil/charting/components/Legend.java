// Stand-in for MPAndroidChart (a renderer; not available here): the chart's legend settings.
package com.github.mikephil.charting.components;

/**
 * Settings are only stored; these charts never draw a legend, unlike MPAndroidChart, which draws
 * one from them by default.
 */
public class Legend extends ComponentBase {
    public enum LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }
    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }
    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }
    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    private LegendForm form = LegendForm.SQUARE;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private boolean drawInside, wordWrapEnabled;
    private float formSize = 8f, formLineWidth = 3f;

    public void setForm(LegendForm form) { this.form = form; }
    public LegendForm getForm() { return form; }
    public void setHorizontalAlignment(LegendHorizontalAlignment value) { horizontalAlignment = value; }
    public LegendHorizontalAlignment getHorizontalAlignment() { return horizontalAlignment; }
    public void setVerticalAlignment(LegendVerticalAlignment value) { verticalAlignment = value; }
    public LegendVerticalAlignment getVerticalAlignment() { return verticalAlignment; }
    public void setOrientation(LegendOrientation value) { orientation = value; }
    public LegendOrientation getOrientation() { return orientation; }
    public void setDrawInside(boolean value) { drawInside = value; }
    public boolean isDrawInsideEnabled() { return drawInside; }
    public void setWordWrapEnabled(boolean value) { wordWrapEnabled = value; }
    public boolean isWordWrapEnabled() { return wordWrapEnabled; }
    public void setFormSize(float size) { formSize = size; }
    public float getFormSize() { return formSize; }
    public void setFormLineWidth(float size) { formLineWidth = size; }
    public float getFormLineWidth() { return formLineWidth; }
}
