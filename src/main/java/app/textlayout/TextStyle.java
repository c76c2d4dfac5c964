/*
 * Immutable holder of a PDFont, its size and the line leading; nothing is checked, so a null font
 * or a zero size goes straight on to ParagraphPainter.
 */
package app.textlayout;

import com.tom_roush.pdfbox.pdmodel.font.PDFont;

/**
 * Font, font size and leading that ParagraphPainter lays text out with.
 */
class TextStyle {
	private final PDFont font;
	private final float fontSize;
	private final float leading;

	TextStyle(PDFont font, float fontSize, float leading) {
		this.font = font;
		this.fontSize = fontSize;
		this.leading = leading;
	}

	PDFont getFont() {
		return font;
	}

	float getFontSize() {
		return fontSize;
	}

	float getLeading() {
		return leading;
	}
}
