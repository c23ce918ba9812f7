/*
 * Tests the authorization class, which keeps its settings in an encrypted file in its own folder
 * under external storage. It also writes a debug log and an error database only while data logging
 * is on, and builds the login XML. store starts main so that main.processBA exists before
 * authorization is initialised. Each test then works on the files that initialisation reads or
 * writes.
 */
package com.callaren.rallycaddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import anywheresoftware.b4a.sql.SQL;

public class SettingsStoreTest extends RallyTest {
	static File dir() {
		return new File(android.os.Environment.getExternalStorageDirectory(), "Bubbler/BigMoneyRally");
	}

	static authorization store() throws Exception {
		// main has to be started first, because authorization is initialised on main.processBA.
		start(main.class);
		authorization a = new authorization();
		a._initialize(main.processBA);
		return a;
	}

	@Test
	public void missingFileGetsTheDefaultsAndSavedSettingsLoadAgain() throws Exception {
		authorization a = store();
		assertTrue(new File(dir(), "BubblerSet.txt").exists());
		// With no settings file present, initialisation writes one with the defaults, such as port
		// 465 and logging off. Saving and initialising a new instance then reads back the changed
		// values.
		assertEquals("Em81969", a._email);
		assertEquals(465, a._cameramailport);
		assertFalse(a._datalogging);
		a._email = "rider@rally.example";
		a._cameramailport = 587;
		a._savesettings();
		authorization again = new authorization();
		again._initialize(main.processBA);
		assertEquals("rider@rally.example", again._email);
		assertEquals(587, again._cameramailport);
	}

	@Test
	public void plainSettingsMoveIntoTheEncryptedFile() throws Exception {
		dir().mkdirs();
		// A plain key=value settings file from before the encrypted one exists.
		Files.write(new File(dir(), "motosettings.txt").toPath(),
				"Email=me@rally.example\nDebuggingEnabled=true\nCamPort=2525\n".getBytes(StandardCharsets.UTF_8));
		authorization a = store();
		// The plain file is read, its values are moved into the encrypted file, and the plain file
		// is then deleted.
		assertFalse(new File(dir(), "motosettings.txt").exists());
		assertEquals("me@rally.example", a._email);
		assertTrue(a._datalogging);
		assertEquals(2525, a._cameramailport);
		// ISO-8859-1 maps every byte to one character, so the search for the clear email also
		// works on encrypted bytes.
		String stored = new String(Files.readAllBytes(new File(dir(), "BubblerSet.txt").toPath()), StandardCharsets.ISO_8859_1);
		assertFalse(stored.contains("me@rally.example"));
	}

	@Test
	public void logsAreWrittenOnlyWhileDebuggingIsOn() throws Exception {
		authorization a = store();
		// With logging off, neither call creates its file.
		a._writedebuglog("first", "Sub1");
		a._logerrortodatabase("none");
		assertFalse(new File(dir(), "BubblerDebugLog.txt").exists());
		assertFalse(new File(dir(), "BubblerErr.db").exists());

		a._datalogging = true;
		a._writedebuglog("second", "Sub2");
		String log = new String(Files.readAllBytes(new File(dir(), "BubblerDebugLog.txt").toPath()), StandardCharsets.UTF_8);
		// A new log starts with a StartFile line, and each entry ends as "Sub-message" on its own
		// line.
		assertTrue(log, log.startsWith("StartFile") && log.endsWith("Sub2-second\n"));
		for (int i = 1; i <= 53; i++)
			a._logerrortodatabase("it's error " + i);
		SQL errors = new SQL();
		errors.Initialize(dir().getPath(), "BubblerErr.db", false);
		// After 53 errors only 51 rows remain, ids 3 to 53, so the oldest rows are removed as new
		// ones come in. The apostrophe in the text is stored as written.
		assertEquals("51", errors.ExecQuerySingleResult("select count(id) from MotoErrs"));
		assertEquals("3", errors.ExecQuerySingleResult("select min(id) from MotoErrs"));
		assertEquals("it's error 53", errors.ExecQuerySingleResult("select ErrText from MotoErrs where id = 53"));
	}

	@Test
	public void loginXmlEscapesTheCredentials() throws Exception {
		authorization a = store();
		a._email = " a&b<c@rally.example ";
		a._password = "p<&w";
		a._buildloginxml();
		// The email is trimmed, and & and < are escaped in both fields. The expected string also
		// shows the spaces the builder puts before the closing tags.
		assertEquals("<?xml version=\"1.0\"?><api><user><email>a&amp;b&lt;c@rally.example</email><password>p&lt;&amp;w</password> </user> </api> ",
				a._xmlrequest);
	}
}
