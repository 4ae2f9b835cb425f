package mpayments.android.util;

/**
 * Arabic glyph forms container. Post-reshape glyphs
 */
final class GlyphForms {
    /**
     * base character used to set the form
     */
    public char character;
    /**
     * last joint to left
     */
    public char finalForm;
    /**
     * first joint to right
     */
    public char initialForm;
    /**
     * mid joint left and right
     */
    public char medialForm;
    /**
     * no joins
     */
    public char isolatedForm;

    /**
     * Parameter order is final, initial, medial, isolated; both tables in ArabicShaper are written
     * in this order.
     */
    public GlyphForms(char character, char finalForm, char initialForm,
                      char medialForm, char isolatedForm) {
        this.character = character;
        this.finalForm = finalForm;
        this.initialForm = initialForm;
        this.medialForm = medialForm;
        this.isolatedForm = isolatedForm;

    }
}
