/*
 * Splits text into one segment per source line and wraps each segment into lines of chunks that
 * fit a width measured with a PDFBox font. Glyph widths are in thousandths of the font size, hence
 * every factor of fontSize / 1000. Each chunk carries its measured width as an AttributedString
 * attribute, from which a closed line's width is computed.
 */
package app.textlayout;

import java.io.IOException;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;

import com.tom_roush.pdfbox.pdmodel.font.PDFont;

class Paragraph {
	private final List segments;

	Paragraph(String text) {
		if(text.isEmpty()) {
			segments = new ArrayList(1);
			segments.add(new TextSegment(""));
		} else {
			// Tabs become spaces; split drops trailing empty strings, so trailing line breaks add
			// no segment.
			String[] textLines = text.replace('\t', ' ').split("\\r\\n|\\n|\\r|\\u2028|\\u2029");
			segments = new ArrayList(textLines.length);
			for(String sourceLine : textLines) {
				if(sourceLine.length() == 0) {
					sourceLine = " ";
				}
				segments.add(new TextSegment(sourceLine));

			}
		}
	}

	List getSegments() {
		return segments;
	}

	static class Chunk {
		private AttributedString attributedText;
		private final String text;

		Chunk(String text) {
			this.text = text;
		}

		AttributedString getAttributedText() {
			return this.attributedText;
		}

		String getText() {
			return this.text;
		}

		void setAttributedText(AttributedString attributedText) {
			this.attributedText = attributedText;
		}
	}

	static class Line {
		private float width;
		private final List chunks;

		Line() {
			this.chunks = new ArrayList();
		}

		void addChunk(Chunk chunk) {
			this.chunks.add(chunk);
		}

		/**
		 * Sums the stored chunk widths, less the last chunk's trailing whitespace character, so a
		 * line ending at a break space is not counted wider. At size 12 the scale is 0.012, so a
		 * space of 250 units removes 3.
		 */
		float measureWidth(PDFont font, float fontSize) throws IOException {
			float scale = fontSize / 1000.0F;
			float sum = 0.0F;

			for(int i = 0; i < this.chunks.size(); ++i) {
				Chunk chunk = (Chunk)this.chunks.get(i);
				sum += ((Float)chunk.getAttributedText().getIterator().getAttribute(Paragraph.WidthAttribute.WIDTH)).floatValue();
				String text = chunk.getText();
				if(i == this.chunks.size() - 1 && Character.isWhitespace(text.charAt(text.length() - 1))) {
					sum -= font.getStringWidth(text.substring(text.length() - 1)) * scale;
				}
			}
			return sum;
		}

		/**
		 * Spreads the room left after setWidth over the gaps between chunks: width 80, target 100
		 * and three chunks give gaps of 10.
		 */
		float justifyGap(float targetWidth) {
			float leftover = targetWidth - this.width;
			return leftover / (this.chunks.size() - 1);
		}

		float getWidth() {
			return this.width;
		}

		List getChunks() {
			return this.chunks;
		}


		void setWidth(float width) {
			this.width = width;
		}
	}

	static class WidthAttribute extends AttributedCharacterIterator.Attribute {
		private static final long serialVersionUID = -3138885145941283005L;
		public static final AttributedCharacterIterator.Attribute WIDTH = new WidthAttribute("width");

		protected WidthAttribute(String name) {
			super(name);
		}
	}

	static class TextSegment {
		private final String text;

		TextSegment(String text) {
			this.text = text;
		}

		/**
		 * Adds each piece between two line-break opportunities to the current line while the
		 * running width lineX stays under width. With width 100 and pieces of 40, 40 and 30, lineX
		 * reaches 110 at the third, so the first two close a line and the third opens the next.
		 */
		List wrap(PDFont font, float fontSize, float width) throws IOException {
			BreakIterator breakIterator = BreakIterator.getLineInstance();
			breakIterator.setText(this.text);
			float scale = fontSize / 1000.0F;
			int start = breakIterator.first();
			int end = breakIterator.next();
			List lines = new ArrayList();
			Line line = new Line();
			float lineX = 0.0F;
			while(end != BreakIterator.DONE) {
				String chunkText = this.text.substring(start, end);
				float chunkWidth = font.getStringWidth(chunkText) * scale;
				boolean backUp = false;
				int length = end - start;
				int begin = start;
				lineX += chunkWidth;
				// An overflowing piece's trailing whitespace is not counted.
				if(lineX >= width && Character.isWhitespace(chunkText.charAt(chunkText.length() - 1))) {
					lineX -= font.getStringWidth(chunkText.substring(chunkText.length() - 1)) * scale;
				}
				// Starts a new line only when the current one already has chunks. The piece moves
				// to the new line, and lineX restarts at the piece's width.
				if(lineX >= width && !line.getChunks().isEmpty()) {
					line.setWidth(line.measureWidth(font, fontSize));
					lines.add(line);
					line = new Line();
					lineX =font.getStringWidth(chunkText) * scale;
				}
				if(chunkWidth > width && line.getChunks().isEmpty()) {
					// the piece alone is wider than a line: shorten it until it fits, the rest is handled next
					while(true) {
						--length;
						chunkText = chunkText.substring(0, length);
						if(font.getStringWidth(chunkText) * scale < width) {
							// end stays put, so the next pass takes the cut-off rest of the same
							// piece; backUp stops start being reset below.
							start += length;
							chunkWidth = font.getStringWidth(chunkText) * scale;
							lineX = chunkWidth;
							backUp = true;
							break;
						}
					}
				} else {
					begin = end;
					end = breakIterator.next();
				}
				AttributedString attributedText = new AttributedString(chunkText);
				attributedText.addAttribute(Paragraph.WidthAttribute.WIDTH, chunkWidth);
				Chunk chunk = new Chunk(chunkText);
				chunk.setAttributedText(attributedText);
				line.addChunk(chunk);
				if(!backUp) {
					start = begin;
				}
			}
			// The last line is added even without chunks, so an empty segment yields one line of
			// width 0.
			line.setWidth(line.measureWidth(font, fontSize));
			lines.add(line);
			return lines;
		}

		String getText() {
			return this.text;
		}
	}
}
