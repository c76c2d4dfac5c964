package app.textlayout;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import com.tom_roush.pdfbox.pdmodel.PDAppearanceContentStream;
import app.textlayout.Paragraph.Chunk;
import app.textlayout.Paragraph.Line;
import app.textlayout.Paragraph.TextSegment;
import app.textlayout.Paragraph.WidthAttribute;

/**
 * Writes a Paragraph to a content stream. It either wraps each segment to width with the chosen
 * alignment, or draws each segment as one unwrapped line.
 */
class ParagraphPainter {
	private final TextStyle style;
	private final float width;
	private final boolean wrap;
	private final PDAppearanceContentStream stream;
	private final Paragraph paragraph;
	private final Alignment alignment;
	private float baseX;
	private float baseY;

	/**
	 * firstSegment is true only for the paragraph's first segment. Its first line is placed with
	 * baseY; every later line moves down by the leading.
	 */
	private void layoutLines(List textLines, boolean firstSegment) throws IOException {
		// text offsets are relative, so the distance moved so far is tracked and undone for each new line
		float movedX = 0.0F;
		float xOffset = 0.0F;
		float advance;
		for(Iterator lineIterator = textLines.iterator(); lineIterator.hasNext(); movedX += advance) {
			Line line = (Line)lineIterator.next();
			float justifiedGap = 0.0F;
			switch(this.alignment) {
				case CENTER:
					xOffset = (width - line.getWidth()) / 2.0F;
					break;
				case RIGHT:
					xOffset = width - line.getWidth();
					break;
				case JUSTIFY:
					// The last line of a segment is not justified. xOffset is never set for
					// JUSTIFY, so it stays 0.
					if(textLines.indexOf(line) != textLines.size() - 1) {
						justifiedGap = line.justifyGap(width);
					}
					break;
				default:
					xOffset = 0.0F;
			}

			// Undoes the moves made so far and then moves to the aligned start. With baseX 10, a
			// first line at offset 5 and 40 advanced, movedX is 55, so a next line at offset 0
			// moves by -45 and lands at 10.
			float horzAdjust = -movedX + xOffset + baseX;
			if(textLines.indexOf(line) == 0 && firstSegment) {
				this.stream.newLineAtOffset(horzAdjust, this.baseY);
			} else {
				// baseY follows the absolute baseline as lines move down.
				this.baseY -= this.style.getLeading();
				this.stream.newLineAtOffset(horzAdjust, -this.style.getLeading());
			}
			movedX += horzAdjust;

			advance = 0.0F;
			List chunks = line.getChunks();
			int index = 0;

			for(Iterator iterator = chunks.iterator(); iterator.hasNext(); ++index) {
				Chunk chunk = (Chunk)iterator.next();
				this.stream.showText(chunk.getText());
				float chunkWidth = (Float)chunk.getAttributedText().getIterator().getAttribute(WidthAttribute.WIDTH);
				// No move after the last chunk, so advance holds only the moves that were made;
				// justifiedGap goes between chunks.
				if(index != chunks.size() - 1) {
					this.stream.newLineAtOffset(chunkWidth + justifiedGap, 0.0F);
					advance += chunkWidth + justifiedGap;
				}
			}
		}
		// Folding the total move into baseX lets the next call start movedX at 0 and still land
		// at the original left edge.
		this.baseX -= movedX;
	}

	public void draw() throws IOException {
		if(paragraph != null && !paragraph.getSegments().isEmpty()) {
			boolean firstSegment = true;
			List segments = paragraph.getSegments();
			Iterator segmentIterator = segments.iterator();
			while(segmentIterator.hasNext()) {
				TextSegment segment = (TextSegment)segmentIterator.next();
				if(wrap) {
					List textLines = segment.wrap(style.getFont(), style.getFontSize(), width);
					layoutLines(textLines, firstSegment);
					firstSegment = false;
				} else {
					// Text at least as wide as width, or with LEFT or JUSTIFY alignment, is drawn
					// at baseX.
					float xOffset = 0.0F;
					float textWidth = style.getFont().getStringWidth(segment.getText()) * style.getFontSize() / 1000.0F;
					if(textWidth < width) {
						switch(alignment) {
							case CENTER:
								xOffset = (width - textWidth) / 2.0F;
								break;
							case RIGHT:
								xOffset = width - textWidth;
						}
					}
					stream.newLineAtOffset(baseX + xOffset, baseY);
					stream.showText(segment.getText());
					// text offsets are relative, so the next segment moves from this one's start back
					// to the left edge and one leading lower
					baseX = -xOffset;
					baseY = -style.getLeading();
				}
			}
		}
	}

	private ParagraphPainter(ParagraphPainter.Builder builder) {
		style = builder.style;
		wrap = builder.wrap;
		width = builder.width;
		stream = builder.stream;
		paragraph = builder.paragraph;
		alignment = builder.alignment;
		baseX = builder.baseX;
		baseY = builder.baseY;
	}

	static class Builder {
		private TextStyle style;
		private boolean wrap = false;
		private float width = 0.0F;
		private ParagraphPainter.Alignment alignment;
		private float baseX;
		private float baseY;
		private PDAppearanceContentStream stream;
		private Paragraph paragraph;

		Builder(PDAppearanceContentStream stream) {
			alignment = Alignment.LEFT;
			baseX = 0.0F;
			baseY = 0.0F;
			this.stream = stream;
		}

		ParagraphPainter build() {
			return new ParagraphPainter(this);
		}

		Builder setPosition(float baseX, float baseY) {
			this.baseX = baseX;
			this.baseY = baseY;
			return this;
		}

		Builder setStyle(TextStyle style) {
			this.style = style;
			return this;
		}

		Builder setParagraph(Paragraph paragraph) {
			this.paragraph = paragraph;
			return this;
		}

		/**
		 * Unknown values fall back to LEFT.
		 */
		Builder setAlignment(int alignment) {
			this.alignment = ParagraphPainter.Alignment.fromValue(alignment);
			return this;
		}

		Builder setWidth(float width) {
			this.width = width;
			return this;
		}

		Builder setWrap(boolean wrap) {
			this.wrap = wrap;
			return this;
		}
	}

	static enum Alignment {
		LEFT(0),
		CENTER(1),
		RIGHT(2),
		/**
		 * JUSTIFY is 4, not 3; fromValue matches on this value, so 3 maps to LEFT.
		 */
		JUSTIFY(4);

		private final int value;

		private Alignment(int value) {
			this.value = value;
		}

		public static ParagraphPainter.Alignment fromValue(int value) {
			for(ParagraphPainter.Alignment candidate : values()) {
				if(candidate.getValue() == value) {
					return candidate;
				}
			}
			return LEFT;
		}

		int getValue() {
			return this.value;
		}
	}
}
