/*
 * Each test starts main to get the activity BA that every call under test takes first, then checks
 * fixed inputs against exact results.
 */
package com.callaren.rallycaddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import anywheresoftware.b4a.BA;

public class TextHelpersTest extends RallyTest {
	@Test
	public void textHelpersFollowTheirStatedRules() throws Exception {
		BA ba = start(main.class).get().activityBA;
		// Only lower-case "true" is expected to choose the first value; "True" chooses the second.
		assertEquals("y", s.chooseByBoolean(ba, "true", "y", "n"));
		assertEquals("n", s.chooseByBoolean(ba, "True", "y", "n"));
		assertEquals("ab", s.leftText(ba, "ab", 5));
		// "abcdef" from 2 for 3 gives "bcd", so these positions count from 1; an empty source
		// gives empty text instead of failing.
		assertEquals("bcd", s.midText(ba, "abcdef", 2, 3));
		assertEquals("", s.midText(ba, "", 2, 3));
		assertEquals("bc", s.rightText(ba, "abc", 2));
		assertEquals("ab", s.rightText(ba, "ab", 5));
		assertEquals("a ", s.trimLeftSpaces(ba, "  a "));
		// Only spaces are trimmed: a leading tab stays.
		assertEquals("\ta", s.trimLeftSpaces(ba, "\ta"));
		assertEquals("", s.trimLeftSpaces(ba, "   "));
		assertEquals(" a", s.trimRightSpaces(ba, " a  "));
		assertEquals("a", s.trimBothSides(ba, " a "));
		// Only the first "-" becomes "+": the third argument is the new text, the fourth the one
		// replaced.
		assertEquals("a+b-c", s.replaceText(ba, "a-b-c", "+", "-"));
		assertEquals("abc", s.replaceText(ba, "abc", "+", "-"));
		assertEquals(2, s.splitText(ba, "a.b", "\\.").getSize());
		// The separator is a pattern: "." matches every character, every piece is empty, and all
		// are dropped.
		assertEquals(0, s.splitText(ba, "a.b", ".").getSize());
		assertEquals(12.5, s.parseNumber(ba, "12.5km"), 0);
		assertEquals(0, s.parseNumber(ba, "km"), 0);
		// The leading number is read and the rest ignored, so the later 3 plays no part; no
		// leading number gives 0.
		assertEquals(12.5, s.parseNumber(ba, "12.5 km lap 3"), 0);
		assertEquals(0, s.parseNumber(ba, ""), 0);
		assertTrue(s.isBlankText(ba, "  "));
		assertFalse(s.isEmptyText(ba, " x "));
		assertEquals(3, s.textLength(ba, "abc"));
		// These positions count from 0, unlike midText's.
		assertEquals(2, s.findPosition(ba, "abc", "c"));
		assertEquals(-1, s.indexOfText(ba, "abc", "d"));
		assertEquals("abc", s.toLowerText(ba, "AbC"));
		// Relies on NavTool.txt being in appDir() once main has started.
		assertTrue(s.fileExists(ba, appDir().getPath() + "/NavTool.txt"));
		assertFalse(s.fileExists(ba, appDir().getPath() + "/none.txt"));
	}

	@Test
	public void randomTextHasTheExactLengthInTheCaseAsked() throws Exception {
		BA ba = start(main.class).get().activityBA;
		assertTrue(s.randomText(ba, 40, 1).matches("[A-Z]{40}"));
		assertTrue(s.randomText(ba, 40, 0).matches("[A-Za-z]{40}"));
		assertTrue(s.randomText(ba, 40, 2).matches("[a-z]{40}"));
		assertEquals("", s.randomText(ba, 0, 1));
	}

	@Test
	public void messageBoxesShowTheText() throws Exception {
		BA ba = start(main.class).get().activityBA;
		s.showMessage(ba, "Fuel at Alpha");
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shown.isShowing());
		assertEquals("Fuel at Alpha", shadowOf(shown).getMessage().toString());
		s.showAsciiTable(ba);
		shown = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Ascii Codes", shadowOf(shown).getTitle().toString());
		assertTrue(shadowOf(shown).getMessage().toString().contains("\n65: A\n"));
	}
}
