package mpayments.android.util;

import android.graphics.Typeface;

/**
 * Utility class for shaping Arabic letters.
 */

public final class ArabicShaper {
	private static final String SPECIAL_LIGATURE_A = Character
			.toString((char) 0x00E1) + Character.toString((char) 0x00BB);
	private static final String SPECIAL_LIGATURE_B = Character
			.toString((char) 0x0090) + Character.toString((char) 0x00BB);
	private static final String MARK_SEQUENCE_A = Character
			.toString((char) 0x00D9);
	private static final String MARK_SEQUENCE_B = Character
			.toString((char) 0x00D9);
	/**
	 * Lam in initial form followed by Alef in final form. shapeArabic replaces this pair with
	 * LAM_ALEF_ISOLATED_FORM, and LAM_ALEF_MEDIAL_FORM with LAM_ALEF_FINAL_FORM.
	 */
	private static final String LAM_ALEF_INITIAL_FORM = Character
			.toString((char) 0xFEDF) + Character.toString((char) 0xFE8E);
	private static final String LAM_ALEF_MEDIAL_FORM = Character
			.toString((char) 0xFEE0) + Character.toString((char) 0xFE8E);
	private static final String LAM_ALEF_ISOLATED_FORM = Character
			.toString((char) 0xFEFB);
	private static final String LAM_ALEF_FINAL_FORM = Character
			.toString((char) 0xFEFC);
	/**
	 * Each entry is given as base, final, initial, medial, isolated. The table must hold
	 * TABLE_SIZE entries. Letters that join only to the right repeat isolated as initial and final
	 * as medial, so a joining letter after them never makes them connect forward.
	 */
	static GlyphForms FORMS_UNICODE[] = {
			new GlyphForms((char) 0x0630, // Dal+Dotted
					(char) 0xFEAC, // final
					(char) 0xFEAB, // initial
					(char) 0xFEAC, // medial
					(char) 0xFEAB), // alone
			new GlyphForms((char) 0x062F, // Dal
					(char) 0xFEAA, // end
					(char) 0xFEA9, // start
					(char) 0xFEAA, // middle
					(char) 0xFEA9), // alone
			new GlyphForms((char) 0x062C, // Jeem
					(char) 0xFE9E, // end
					(char) 0xFE9F, // start
					(char) 0xFEA0, // middle
					(char) 0xFE9D), // alone
			new GlyphForms((char) 0x062D, // Hah
					(char) 0xFEA2, // end
					(char) 0xFEA3, // start
					(char) 0xFEA4, // middle
					(char) 0xFEA1), // alone
			new GlyphForms((char) 0x062E, // Khah
					(char) 0xFEA6, // end
					(char) 0xFEA7, // start
					(char) 0xFEA8, // middle
					(char) 0xFEA5), // alone
			new GlyphForms((char) 0x0647, // Heh
					(char) 0xFEEA, // end
					(char) 0xFEEB, // start
					(char) 0xFEEC, // middle
					(char) 0xFEE9), // alone
			new GlyphForms((char) 0x0639, // Ain
					(char) 0xFECA, // end
					(char) 0xFECB, // start
					(char) 0xFECC, // middle
					(char) 0xFEC9), // alone
			new GlyphForms((char) 0x063A, // Ghain
					(char) 0xFECE, // end
					(char) 0xFECF, // start
					(char) 0xFED0, // middle
					(char) 0xFECD), // alone
			new GlyphForms((char) 0x0641, // Feh
					(char) 0xFED2, // end
					(char) 0xFED3, // start
					(char) 0xFED4, // middle
					(char) 0xFED1), // alone
			new GlyphForms((char) 0x0642, // Qaf
					(char) 0xFED6, // end
					(char) 0xFED7, // start
					(char) 0xFED8, // middle
					(char) 0xFED5), // alone
			new GlyphForms((char) 0x062B, // Theh
					(char) 0xFE9A, // end
					(char) 0xFE9B, // start
					(char) 0xFE9C, // middle
					(char) 0xFE99), // alone
			new GlyphForms((char) 0x0635, // Sad
					(char) 0xFEBA, // end
					(char) 0xFEBB, // start
					(char) 0xFEBC, // middle
					(char) 0xFEB9), // alone
			new GlyphForms((char) 0x0636, // Zad
					(char) 0xFEBE, // end
					(char) 0xFEBF, // start
					(char) 0xFEC0, // middle
					(char) 0xFEBD), // alone
			new GlyphForms((char) 0x0637, // Tah
					(char) 0xFEC2, // end
					(char) 0xFEC3, // start
					(char) 0xFEC4, // middle
					(char) 0xFEC1), // alone
			new GlyphForms((char) 0x0643, // Kaf
					(char) 0xFEDA, // end
					(char) 0xFEDB, // start
					(char) 0xFEDC, // middle
					(char) 0xFED9), // alone
			new GlyphForms((char) 0x0645, // Meem
					(char) 0xFEE2, // end
					(char) 0xFEE3, // start
					(char) 0xFEE4, // middle
					(char) 0xFEE1), // alone
			new GlyphForms((char) 0x0646, // Noon
					(char) 0xFEE6, // end
					(char) 0xFEE7, // start
					(char) 0xFEE8, // middle
					(char) 0xFEE5), // alone
			new GlyphForms((char) 0x062A, // Teh
					(char) 0xFE96, // end
					(char) 0xFE97, // start
					(char) 0xFE98, // middle
					(char) 0xFE95), // alone
			new GlyphForms((char) 0x0627, // Alef
					(char) 0xFE8E, // end
					(char) 0xFE8D, // start
					(char) 0xFE8E, // middle
					(char) 0xFE8D), // alone
			new GlyphForms((char) 0x0644, // Lam
					(char) 0xFEDE, // end
					(char) 0xFEDF, // start
					(char) 0xFEE0, // middle
					(char) 0xFEDD), // alone
			new GlyphForms((char) 0x0628, // Beh
					(char) 0xFE90, // end
					(char) 0xFE91, // start
					(char) 0xFE92, // middle
					(char) 0xFE8F), // alone
			new GlyphForms((char) 0x064A, // Yeh
					(char) 0xFEF2, // end
					(char) 0xFEF3, // start
					(char) 0xFEF4, // middle
					(char) 0xFEF1), // alone
			new GlyphForms((char) 0x0633, // Seen
					(char) 0xFEB2, // end
					(char) 0xFEB3, // start
					(char) 0xFEB4, // middle
					(char) 0xFEB1), // alone
			new GlyphForms((char) 0x0634, // Sheen
					(char) 0xFEB6, // end
					(char) 0xFEB7, // start
					(char) 0xFEB8, // middle
					(char) 0xFEB5), // alone
			new GlyphForms((char) 0x0638, // Zah
					(char) 0xFEC6, // end
					(char) 0xFEC7, // start
					(char) 0xFEC8, // middle
					(char) 0xFEC5), // alone
			new GlyphForms((char) 0x0632, // Zain
					(char) 0xFEB0, // end
					(char) 0xFEAF, // start
					(char) 0xFEB0, // middle
					(char) 0xFEAF), // alone
			new GlyphForms((char) 0x0648, // Waw
					(char) 0xFEEE, // end
					(char) 0xFEED, // start
					(char) 0xFEEE, // middle
					(char) 0xFEED), // alone
			new GlyphForms((char) 0x0629, // Teh Marbuta
					(char) 0xFE94, // end
					(char) 0xFE93, // start
					(char) 0xFE94, // middle
					(char) 0xFE93), // alone
			new GlyphForms((char) 0x0649, // Alef Maksura
					(char) 0xFEF0, // end
					(char) 0xFEEF, // start
					(char) 0xFEF0, // middle
					(char) 0xFEEF), // alone
			new GlyphForms((char) 0x0631, // Reh
					(char) 0xFEAE, // end
					(char) 0xFEAD, // start
					(char) 0xFEAE, // middle
					(char) 0xFEAD), // alone
			new GlyphForms((char) 0x0624, // Waw Hamza
					(char) 0xFE86, // end
					(char) 0xFE85, // start
					(char) 0xFE86, // middle
					(char) 0xFE85), // alone
			new GlyphForms((char) 0x0621, // Hamza
					(char) 0xFE80, // end
					(char) 0xFE80, // start
					(char) 0xFE80, // middle
					(char) 0xFE80), // alone
			new GlyphForms((char) 0x0626, // Yeh Hamza
					(char) 0xFE8A, // end
					(char) 0xFE8B, // start
					(char) 0xFE8C, // middle
					(char) 0xFE89), // alone
			new GlyphForms((char) 0x0623, // Alef Hamza Top
					(char) 0xFE84, // end
					(char) 0xFE83, // start
					(char) 0xFE84, // middle
					(char) 0xFE83), // alone
			new GlyphForms((char) 0x0622, // Alef Madda
					(char) 0xFE82, // end
					(char) 0xFE81, // start
					(char) 0xFE82, // middle
					(char) 0xFE81), // alone
			new GlyphForms((char) 0x0625, // Alef Hamza Bottom
					(char) 0xFE88, // end
					(char) 0xFE87, // start
					(char) 0xFE88, // middle
					(char) 0xFE87), // alone
			new GlyphForms((char) 0x067E, // Peh
					(char) 0xFB57, // end
					(char) 0xFB58, // start
					(char) 0xFB59, // middle
					(char) 0xFB56), // alone
			new GlyphForms((char) 0x0686, // Tcheh
					(char) 0xFB7B, // end
					(char) 0xFB7C, // start
					(char) 0xFB7D, // middle
					(char) 0xFB7A), // alone
			new GlyphForms((char) 0x0698, // Jeh
					(char) 0xFB8B, // end
					(char) 0xFB8A, // start
					(char) 0xFB8B, // middle
					(char) 0xFB8A), // alone
			new GlyphForms((char) 0x06A9, // Keheh
					(char) 0xFB8F, // end
					(char) 0xFB90, // start
					(char) 0xFB91, // middle
					(char) 0xFB8E), // alone
			new GlyphForms((char) 0x06AF, // Gaf
					(char) 0xFB93, // end
					(char) 0xFB94, // start
					(char) 0xFB95, // middle
					(char) 0xFB92), // alone
			new GlyphForms((char) 0x06CC, // Farsi Yeh
					(char) 0xFBFD, // end
					(char) 0xFEF3, // start
					(char) 0xFEF4, // middle
					(char) 0xFBFC), // alone
			new GlyphForms((char) 0x06C0, // Heh with Yeh above
					(char) 0xFBA5, // end
					(char) 0xFBA4, // start
					(char) 0xFBA5, // middle
					(char) 0xFBA4) // alone
	};

	/**
	 * Same base characters in the same order as FORMS_UNICODE, so an index found in one table
	 * names the same letter in the other.
	 */
	static GlyphForms FORMS_CP1256[] = {
			new GlyphForms((char) 0x0630, // Dal+Dotted
					(char) 0x00B5,
					(char) 0x0082,
					(char) 0x00B5,
					(char) 0x0082),
			new GlyphForms((char) 0x062F, // Dal
					(char) 0x00B4,
					(char) 0x0081,
					(char) 0x00B4,
					(char) 0x0081),
			new GlyphForms((char) 0x062C, // Jeem
					(char) 0x009B,
					(char) 0x00B1,
					(char) 0x00F9,
					(char) 0x00BF),
			new GlyphForms((char) 0x062D, // Hah
					(char) 0x009C,
					(char) 0x00B2,
					(char) 0x00FA,
					(char) 0x00C0),
			new GlyphForms((char) 0x062E, // Khah
					(char) 0x009D,
					(char) 0x00B3,
					(char) 0x00FE,
					(char) 0x00C1),
			new GlyphForms((char) 0x0647, // Heh
					(char) 0x00AC,
					(char) 0x00E4,
					(char) 0x0093,
					(char) 0x00D5),
			new GlyphForms((char) 0x0639, // Ain
					(char) 0x00C9,
					(char) 0x00D3,
					(char) 0x008B,
					(char) 0x00A4),
			new GlyphForms((char) 0x063A, // Ghain
					(char) 0x00CA,
					(char) 0x00DD,
					(char) 0x008C,
					(char) 0x00A5),
			new GlyphForms((char) 0x0641, // Feh
					(char) 0x00A6,
					(char) 0x00DE,
					(char) 0x008D,
					(char) 0x00CC),
			new GlyphForms((char) 0x0642, // Qaf
					(char) 0x00A7,
					(char) 0x00DF,
					(char) 0x008E,
					(char) 0x00CE),
			new GlyphForms((char) 0x062B, // Theh
					(char) 0x00BD,
					(char) 0x00AF,
					(char) 0x00EA,
					(char) 0x0099),
			new GlyphForms((char) 0x0635, // Sad
					(char) 0x00C4,
					(char) 0x00C8,
					(char) 0x0087,
					(char) 0x00A0),
			new GlyphForms((char) 0x0636, // Zad
					(char) 0x00C5,
					(char) 0x00CB,
					(char) 0x0088,
					(char) 0x00A1),
			new GlyphForms((char) 0x0637, // Tah
					(char) 0x00C6,
					(char) 0x00CD,
					(char) 0x00CD,
					(char) 0x00A2),
			new GlyphForms((char) 0x0643, // Kaf
					(char) 0x00CF,
					(char) 0x00E0,
					(char) 0x008F,
					(char) 0x00A8),
			new GlyphForms((char) 0x0645, // Meem
					(char) 0x00D2,
					(char) 0x00E2,
					(char) 0x0091,
					(char) 0x00AA),
			new GlyphForms((char) 0x0646, // Noon
					(char) 0x00D4,
					(char) 0x00E3,
					(char) 0x0092,
					(char) 0x00AB),
			new GlyphForms((char) 0x062A, // Teh
					(char) 0x00BD,
					(char) 0x00AF,
					(char) 0x00EA,
					(char) 0x0099),
			new GlyphForms((char) 0x0627, // Alef
					(char) 0x00BB,
					(char) 0x0080,
					(char) 0x00BB,
					(char) 0x0080),
			new GlyphForms((char) 0x0644, // Lam
					(char) 0x00D1,
					(char) 0x00E1,
					(char) 0x0090,
					(char) 0x00A9),
			new GlyphForms((char) 0x0628, // Beh
					(char) 0x00BC,
					(char) 0x00AE,
					(char) 0x00E9,
					(char) 0x0098),
			new GlyphForms((char) 0x064A, // Yeh
					(char) 0x00DC,
					(char) 0x00E6,
					(char) 0x0095,
					(char) 0x00DC),
			new GlyphForms((char) 0x0633, // Seen
					(char) 0x00C2,
					(char) 0x00B8,
					(char) 0x00B8,
					(char) 0x009E),
			new GlyphForms((char) 0x0634, // Sheen
					(char) 0x00C3,
					(char) 0x00B9,
					(char) 0x00B9,
					(char) 0x009F),
			new GlyphForms((char) 0x0638, // Zah
					(char) 0x00C7,
					(char) 0x00CD,
					(char) 0x00CD,
					(char) 0x00C7),
			new GlyphForms((char) 0x0632, // Zain
					(char) 0x00B7,
					(char) 0x00B7,
					(char) 0x00B7,
					(char) 0x00B7),
			new GlyphForms((char) 0x0648, // Waw
					(char) 0x0094,
					(char) 0x0094,
					(char) 0x0094,
					(char) 0x0094),
			new GlyphForms((char) 0x0629, // Teh Marbuta
					(char) 0x00DA,
					(char) 0x00DA,
					(char) 0x00DA,
					(char) 0x00DA),
			new GlyphForms((char) 0x0649, // Alef Maksura
					(char) 0x00DC,
					(char) 0x00E6,
					(char) 0x0095,
					(char) 0x00DC),
			new GlyphForms((char) 0x0631, // Reh
					(char) 0x00B6,
					(char) 0x00B6,
					(char) 0x00B6,
					(char) 0x00B6),
			new GlyphForms((char) 0x0624, // Waw Hamza
					(char) 0x00E7,
					(char) 0x00E7,
					(char) 0x00E7,
					(char) 0x00E7),
			new GlyphForms((char) 0x0621, // Hamza
					(char) 0x00BA,
					(char) 0x00BA,
					(char) 0x00BA,
					(char) 0x00BA),
			new GlyphForms((char) 0x0626, // Yeh Hamza
					(char) 0x00D7,
					(char) 0x00E8,
					(char) 0x0097,
					(char) 0x00D7),
			new GlyphForms((char) 0x0623, // Alef Hamza Top
					(char) 0x0080,
					(char) 0x0080,
					(char) 0x0080,
					(char) 0x0080),
			new GlyphForms((char) 0x0622, // Alef Madda
					(char) 0x0080,
					(char) 0x0080,
					(char) 0x0080,
					(char) 0x0080),
			new GlyphForms((char) 0x0625, // Alef Hamza Bottom
					(char) 0x0080,
					(char) 0x0080,
					(char) 0x0080,
					(char) 0x0080),
			new GlyphForms((char) 0x067E, // Peh
					(char) 0x00BC,
					(char) 0x00AE,
					(char) 0x00E9,
					(char) 0x0098),
			new GlyphForms((char) 0x0686, // Tcheh
					(char) 0x009B,
					(char) 0x00B1,
					(char) 0x00F9,
					(char) 0x00BF),
			new GlyphForms((char) 0x0698, // Jeh
					(char) 0x00B7,
					(char) 0x00B7,
					(char) 0x00B7,
					(char) 0x00B7),
			new GlyphForms((char) 0x06A9, // Keheh
					(char) 0x00CF,
					(char) 0x00E0,
					(char) 0x008F,
					(char) 0x00A8),
			new GlyphForms((char) 0x06AF, // Gaf
					(char) 0x00CF,
					(char) 0x00E0,
					(char) 0x008F,
					(char) 0x00A8),
			new GlyphForms((char) 0x06CC, // Farsi Yeh
					(char) 0x00DC,
					(char) 0x00E6,
					(char) 0x0095,
					(char) 0x00DC),
			new GlyphForms((char) 0x06C0, // Heh with Yeh above
					(char) 0x00AC,
					(char) 0x00E4,
					(char) 0x0093,
					(char) 0x00D5)
	};

	/**
	 * When false, toGlyphs and shapeArabic return their input unchanged, null included.
	 */
	public static boolean enabled = true;
	/**
	 * Must equal FORMS_UNICODE.length (43). shapeArabic scans only this many entries and reads
	 * reaching it as "letter not in table".
	 */
	private static final int TABLE_SIZE = 43;
	/**
	 * Converts Arabic presentation forms back to their base characters
	 * 
	 * @param text
	 *            to convert
	 * @return text with base characters
	 */

	public static final String toGlyphs(String text) {
		// text must not be null here: text.length() would throw, unlike in shapeArabic.
		if (enabled) {
			String dummy = ("");
			char[] output = new char[text.length()];
			char[] input = text.toCharArray();
			for (int pos = 0; pos < text.length(); pos++) {
				boolean found = false;
				// The first matching entry wins. Farsi Yeh's initial 0xFEF3 is also Yeh's, so it
				// comes back as Yeh 0x064A, not 0x06CC. Base letters and anything not in the table
				// pass through as they are.
				for (int j = 0; j < FORMS_UNICODE.length; j++) {
					if (input[pos] == FORMS_UNICODE[j].medialForm
							|| input[pos] == FORMS_UNICODE[j].initialForm
							|| input[pos] == FORMS_UNICODE[j].finalForm
							|| input[pos] == FORMS_UNICODE[j].isolatedForm) {
						dummy = dummy + FORMS_UNICODE[j].character;
						found = true;
						break;
					}
				}
				if (!found) {
					dummy = dummy + input[pos];
				}
			}
			text = dummy;
			// The ligatures are not table entries, so the loop leaves them; here each becomes Lam
			// then Alef. The run order made by reorderRuns is not undone.
			text = text.replace(LAM_ALEF_ISOLATED_FORM, "\u0644\u0627");
			text = text.replace(LAM_ALEF_FINAL_FORM, "\u0644\u0627");
		}
		return text;

	}

	public static void setTypeface(Typeface typeface) {
		ArabicShaper.typeface = typeface;
	}

	/**
	 * Letters that connect on both sides. Anything not listed (Hamza, spaces, ZWNJ, presentation
	 * forms) breaks the join with its neighbours.
	 */
	private static final boolean isDualJoining(char unicode) {
		char JOINING_UNICODES[] = { (char) 0x062C, (char) 0x062D, (char) 0x062E,
				(char) 0x0647, (char) 0x0639, (char) 0x063A, (char) 0x0641,
				(char) 0x0642, (char) 0x062B, (char) 0x0635, (char) 0x0636,
				(char) 0x0637, (char) 0x0643, (char) 0x0645, (char) 0x0646,
				(char) 0x062A, (char) 0x0644, (char) 0x0628, (char) 0x064A,
				(char) 0x0633, (char) 0x0634, (char) 0x0638, (char) 0x067E,
				(char) 0x0686, (char) 0x06A9, (char) 0x06AF, (char) 0x06CC,
				(char) 0x0626 };

		for (int k = 0; k < JOINING_UNICODES.length; k++)
			if (unicode == JOINING_UNICODES[k])
				return true;
		return false;
	}

	private static Typeface typeface = null;

	/**
	 * Shapes UTF-8 Arabic string
	 * 
	 * @param text
	 *            to shape
	 * @return shaped text, empty string if text is null
	 */
	public static final String shapeArabic(final String text) {
		if (enabled) {
			String text_ar = text;
			if (text_ar == null)
				text_ar = "";
			else {
				// Convert arabic characters
				char[] output = new char[text.length()];
				// Neighbours are looked up in input, not chars, because chars is overwritten with
				// presentation forms as the loop goes, and neither joining list contains those.
				char[] input = text.toCharArray();
				char[] forms = new char[text.length()];
				char[] chars = text.toCharArray();

				for (int pos = 0; pos < text_ar.length(); pos++) {
					// Check if character is arabic
					if (!(chars[pos] >= (char) 0x0621
							&& chars[pos] <= (char) 0x064A
							|| chars[pos] == (char) 0x067E
							|| chars[pos] == (char) 0x0686
							|| chars[pos] == (char) 0x0698
							|| chars[pos] == (char) 0x06A9
							|| chars[pos] == (char) 0x06AF
							|| chars[pos] == (char) 0x06CC || chars[pos] == ((char) 0x06C0))) {
						chars[pos] = input[pos];
						continue;
					}

					int characterIndex = 0;
					// Character equivalent in Forms table
					while (characterIndex < TABLE_SIZE) {
						if (FORMS_UNICODE[characterIndex].character == input[pos]) {
							break;
						}
						characterIndex++;
					}
					// is current character is connected from next character
					// Next character can be connected by right joining or
					// dual joining char
					boolean joinNext = false;
					// Any joining letter next counts, dual or right. The last character never gets
					// joinNext.
					if (pos != (text_ar.length() - 1)) {
						if (isDualJoining(input[pos + 1])) {
							joinNext = true;
						} else if (isRightJoining(input[pos + 1])) {
							joinNext = true;
						}
					}
					// Only a dual-joining previous letter connects. After Dal (right-joining) a
					// Beh takes initial or isolated form, not medial or final.
					boolean joinWithPrevious = false;
					if (pos != 0) {
						if (isDualJoining(input[pos - 1]))
							joinWithPrevious = true;
					}

					// characterIndex == TABLE_SIZE means the letter has no entry.
					if (characterIndex < TABLE_SIZE) {
						// Handle grapheme's arabic form recognition
						if (joinWithPrevious && joinNext)
							chars[pos] = FORMS_UNICODE[characterIndex].medialForm;
						if (joinWithPrevious && !joinNext)
							chars[pos] = FORMS_UNICODE[characterIndex].finalForm;
						if (!joinWithPrevious && joinNext)
							chars[pos] = FORMS_UNICODE[characterIndex].initialForm;
						if (!joinWithPrevious && !joinNext)
							chars[pos] = FORMS_UNICODE[characterIndex].isolatedForm;
					} else {
						chars[pos] = input[pos];
					}
				}

				text_ar = "";
				// Append shaped characters
				for (int i = 0; i < chars.length; i++)
					text_ar = text_ar + chars[i];

				// ZWNJ is swapped only after shaping, so it has already split the joins around it
				// as a non-joining character; in the output it is a space.
				text_ar = text_ar.replace('\u200C', ' ');

				// Must run after shaping, since it matches presentation forms. Only plain Alef
				// 0x0627 forms the ligature; Alef with Hamza or Madda does not.
				text_ar = text_ar
						.replace(LAM_ALEF_INITIAL_FORM, LAM_ALEF_ISOLATED_FORM);
				text_ar = text_ar
						.replace(LAM_ALEF_MEDIAL_FORM, LAM_ALEF_FINAL_FORM);
				text_ar = reorderRuns(text_ar);
			}
			return text_ar;
		} else
			return text;
	}

	/**
	 * check if character is right joining
	 * 
	 * @param unicode
	 *            character to check
	 * @return true if the character joins only to the previous character
	 */
	private static final boolean isRightJoining(char unicode) {
		// Letters that connect only to the previous letter. Jeh and Heh with Yeh above are listed
		// here, not in isDualJoining.
		char RIGHT_JOINING_UNICODES[] = { (char) 0x0627, (char) 0x0623,
				(char) 0x0625, (char) 0x0622, (char) 0x062F, (char) 0x0630,
				(char) 0x0631, (char) 0x0632, (char) 0x0648, (char) 0x0624,
				(char) 0x0629, (char) 0x0649, (char) 0x0698, (char) 0x06C0 };

		for (int k = 0; k < RIGHT_JOINING_UNICODES.length; k++)
			if (unicode == RIGHT_JOINING_UNICODES[k])
				return true;
		return false;
	}

	// Reverses the text while keeping runs of digits and slashes in reading
	// order
	private static final String reverseNumbers(final String text) {
		// Example: "ab 12/3" reversed is "3/21 ba". The run "3/21" is reversed back, giving "12/3
		// ba". A run must start with a digit; a slash only extends one. On any exception the
		// original text is returned.
		String result = text;
		try {
			result = "";
			String revText = reverse(text);
			char[] chars = new char[revText.length()];
			result = "";
			chars = revText.toCharArray();
			int i = 0;
			while (i < revText.length()) {
				String digitsString = "";
				if ((chars[i] >= (char) 0x30) && (chars[i] <= (char) 0x39)) {
					while (i < revText.length()
							&& (((chars[i] >= (char) 0x30) && (chars[i] <= (char) 0x39))
							|| chars[i] == (char) 0x2F)) {
						digitsString += chars[i];
						i++;
					}
					result += reverse(digitsString);
				} else {
					result = result + chars[i];
					i++;
				}

			}
		} catch (Exception e) {
			result = text;
		}

		return result;
	}

	/**
	 * 'A'..'z' also takes [ \ ] ^ _ and `. isDigit accepts non-ASCII digits such as Arabic-Indic
	 * ones, and since reorderRuns checks this first, those count as Latin.
	 */
	private static final boolean isLatinAlphanumeric(char character) {
		return ((character <= 'z' & character >= 'A') || Character
				.isDigit(character));
	}

	private static final String reverse(String original) {
		String result = "";
		char[] orgChar = new char[original.length()];
		orgChar = original.toCharArray();
		for (int i = original.length() - 1; i >= 0; i--)
			result = result + orgChar[i];
		return result;
	}

	/**
	 * Everything at or above 0x0621 counts, including the 0xFBxx and 0xFExx presentation forms
	 * that reorderRuns receives after shaping.
	 */
	private static final boolean isArabicLetter(char character) {
		if (character >= (char) 0x0621)
			return true;
		return false;
	}

	/**
	 * Runs are emitted in reverse order, each kept intact. Example with shaped letters S1 S2:
	 * "S1S2 ab" gives "abS1S2 ".
	 */
	private static final String reorderRuns(final String text) {
		String resultString = "";
		String currentString = "";
		// Turn the source into a character array, for more convenient access
		char[] chars = text.toCharArray();

		// Runs of Latin and Arabic characters are emitted in reverse order,
		// characters inside a run keep their order
		final int LATIN = 1;
		final int ARABIC = 0;
		int currentRun = ARABIC;
		// Characters that are neither Latin nor Arabic (spaces, punctuation) stay in the current
		// run. Leading ones belong to the initial Arabic run.
		for (int j = 0; j < chars.length; j++) {
			if (isLatinAlphanumeric(chars[j]) && currentRun != LATIN) {
				resultString = currentString + resultString;
				currentString = "" + chars[j];
				currentRun = LATIN;
			} else if (isArabicLetter(chars[j]) && currentRun != ARABIC) {
				resultString = currentString + resultString;
				currentString = "" + chars[j];
				currentRun = ARABIC;
			} else
				currentString += chars[j];
		}

		resultString = currentString + resultString;
		return resultString;
	}
}
