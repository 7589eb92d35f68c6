/*
 * Drives ETPMC under Robolectric the way a user would, through its login, menu, client, contact,
 * project, search, invoice, hours, notes and e-mail screens, and checks what each screen shows.
 * Before each test a fresh PmcService is started from the data file and its URL is written into
 * the activity's URL field, and after each test it is stopped. Some tests stop the server part-way
 * through to check how a screen behaves when a call fails. Others read the service's hours and
 * notes maps to check what was sent. The helpers find views by id or by visible text, fill
 * EditTexts, click, and flatten a list screen's table into one string per row.
 */
package com.jalmevik.pmc.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pmcservice.PmcService;

/** Runs ETPMC's jobs as a user would, against the PMC service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ETPMCTest
{
	/**
	 * Relative, so it resolves against the working directory the tests run in.
	 */
	private static final Path DATA = Paths.get("stubs/pmc-service/pmc-data.txt");
	private PmcService service;
	private ETPMC activity;

	@Before
	public void start() throws Exception
	{
		service = new PmcService(DATA);
		activity = Robolectric.buildActivity(ETPMC.class).setup().get();
		// The URL is assigned after setup(), so it replaces whatever the field held once the
		// activity was created; each test gets its own server on its own free port.
		activity.URL = service.url();
	}

	@After
	public void stop()
	{
		service.stop();
	}

	@Test
	public void loginScreenOpensAboutAndContactAndHomeReturnsToIt()
	{
		for (int field : new int[] {R.id.etUserName, R.id.etPassword, R.id.etSDomain})
			assertTrue(activity.findViewById(field) instanceof EditText);
		// Comparing the exact value also fails if any other input flag is set besides text class
		// and password variation.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
				((EditText) activity.findViewById(R.id.etPassword)).getInputType());
		// getDrawable() is null for an ImageButton with no image assigned.
		for (int button : new int[] {R.id.btnSubmit, R.id.btnAbout, R.id.btnContact})
			assertNotNull(((ImageButton) activity.findViewById(button)).getDrawable());
		// Each screen is recognised by a view only it has: btnAContact for About, btnCAbout for
		// Contact, btnSubmit for login.
		click(R.id.btnAbout);
		assertNotNull(activity.findViewById(R.id.btnAContact));
		click(R.id.btnAHome);
		click(R.id.btnContact);
		assertNotNull(activity.findViewById(R.id.btnCAbout));
		click(R.id.btnCHome);
		assertNotNull(activity.findViewById(R.id.btnSubmit));
	}

	@Test
	public void logIn() throws Exception
	{
		logIn("alice", "wrong", "Harbor Works");
		// A rejected login must show this toast text and stay on the login screen.
		assertEquals("Invalid Username / Password", ShadowToast.getTextOfLatestToast());
		assertNotNull(activity.findViewById(R.id.btnSubmit));
		click(R.id.btnAbout);
		click(R.id.btnAHome);
		assertNotNull(activity.findViewById(R.id.btnSubmit));

		// With the server down, correct credentials must still leave the user on the login screen.
		service.stop();
		logIn("alice", "alice-pw", "Harbor Works");
		assertNotNull(activity.findViewById(R.id.btnSubmit));

		// The new server listens on a new free port, so the activity's URL has to be set again.
		service = new PmcService(DATA);
		activity.URL = service.url();
		logIn("alice", "alice-pw", "Harbor Works");
		assertNotNull(activity.findViewById(R.id.btnProject));
	}

	@Test
	public void logOutAndHome()
	{
		logIn("alice", "alice-pw", "Harbor Works");
		click(R.id.btnAboutMM);
		click(R.id.btnAHome);
		click("Logout");
		assertNotNull(activity.findViewById(R.id.btnSubmit));
		click(R.id.btnAbout);
		click(R.id.btnAHome);
		assertNotNull(activity.findViewById(R.id.btnSubmit));
	}

	@Test
	public void clientsAndContactsOfTheUser()
	{
		logIn("alice", "alice-pw", "Harbor Works");
		click(R.id.btnClient);
		click(R.id.btnBackMM);
		click(R.id.btnClient);
		// Leaving and reopening the client list first checks that the screen can be entered twice.
		assertEquals(Arrays.asList("City of Portside", "Lakeview Schools"), rows(R.id.llClients));
		click(R.id.btnBackMM);
		click(R.id.btnContacts);
		assertEquals(Arrays.asList("Maria Lopez", "Tom Becker"), rows(R.id.llContacts));
		click(R.id.btnBackCMM);
		assertNotNull(activity.findViewById(R.id.btnProject));
	}

	@Test
	public void projectsByStatus()
	{
		logIn("bob", "bob-pw", "Ridge Partners");
		click(R.id.btnProject);
		click(R.id.btnActive);
		assertEquals(Arrays.asList("200201 Mine Access Road"), rows(R.id.pjByStatus));
		// Found by text, so exactly one visible view may contain "Back".
		click("Back");
		click(R.id.btnInactive);
		assertEquals(Arrays.asList("200204 Bridge Inspection"), rows(R.id.pjByStatus));
	}

	@Test
	public void searchFiltersTheUsersProjects()
	{
		openSearch();
		type(R.id.etSearch, "bridge");
		// The list fills on typing alone, with no Search click, and a Search click then empties
		// it. The leading space is part of the row's joined cell text.
		assertEquals(Arrays.asList(" 100102 Bridge Survey"), rows(R.id.llSResult));
		click("Search");
		assertEquals(Arrays.asList(), rows(R.id.llSResult));
		type(R.id.etSearch, "Brid");
		click("Search");
		assertEquals(Arrays.asList(" 100102 Bridge Survey"), rows(R.id.llSResult));
		type(R.id.etSearch, "bri");
		assertEquals(Arrays.asList(), rows(R.id.llSResult));

		// With the server stopped, a fresh search must show an empty list rather than fail.
		service.stop();
		click(R.id.btnBMM);
		click(R.id.btnSearch);
		type(R.id.etSearch, "bridge");
		assertEquals(Arrays.asList(), rows(R.id.llSResult));
	}

	@Test
	public void searchResultOpensItsInvoice()
	{
		openInvoice("pier");
		// Worked from the row data: profit 50000 - 20000 = 30000, balance billed - paid = 35000 -
		// 30000 = 5000, unbilled contract - billed = 50000 - 35000 = 15000.
		assertEquals(Arrays.asList(" Pier Renovation", "", "Original Contract $50000.00", "+Reimbursement$0.00",
				"-Costs $20000.00", "=Profit $30000.00", "-----------", "Billed to date $35000.00", "Paid $30000.00",
				"Balance $5000.00", "Average Days42", "UnBilled Amount $15000.00"), rows(R.id.llIn));
		click(R.id.btnSBackCMM);
		type(R.id.etSearch, "annex");
		assertEquals(Arrays.asList(" 100103 School Annex"), rows(R.id.llSResult));

		// The annex result is still on screen, so the click below reaches the invoice call while
		// the server is down; only the name row and a blank row appear, plus a toast.
		service.stop();
		openFirstResult();
		assertEquals(Arrays.asList(" School Annex", ""), rows(R.id.llIn));
		assertNotNull(ShadowToast.getLatestToast());
	}

	@Test
	public void recordHoursForTheJob()
	{
		openInvoice("seawall");
		click(R.id.Recordbutton1);
		type(R.id.deset1, "Site visit");
		type(R.id.hrset2, "2.5");
		click(R.id.newSubmit);
		// The service stores each hour record as "description|hours" under the job number.
		assertEquals(Arrays.asList("Site visit|2.5"), service.hours.get("100105"));
		click("Back");
		assertNotNull(activity.findViewById(R.id.llIn));
	}

	@Test
	public void recordNotesForTheJob()
	{
		openInvoice("pier");
		click(R.id.button1);
		type(R.id.etnotes, "Call the harbour master");
		click(R.id.newSubmit);
		assertEquals(Arrays.asList("Call the harbour master"), service.notes.get("100101"));
		click("Back");
		assertNotNull(activity.findViewById(R.id.llIn));
	}

	@Test
	public void sendEmailFromTheContactPage() throws Exception
	{
		// dynamicPort() picks a free port, which is handed to GMailSender through the system
		// properties below.
		GreenMail greenMail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		greenMail.start();
		greenMail.setUser("sender@mail.example", "SENDER_PASSWORD");
		try
		{
			System.setProperty("mail.smtp.host", "127.0.0.1");
			System.setProperty("mail.smtp.port", "" + greenMail.getSmtp().getPort());
			click(R.id.btnContact);
			click("E-mail");
			type(R.id.emailet1, "pm@client.example");
			type(R.id.emailet2, "Status");
			type(R.id.emailet3, "All on track.");
			click(R.id.emailbtn);
			MimeMessage[] sent = greenMail.getReceivedMessages();
			assertEquals(1, sent.length);
			assertEquals("Status", sent[0].getSubject());
			assertEquals("All on track.", GreenMailUtil.getBody(sent[0]).trim());
			assertEquals("pm@client.example", sent[0].getAllRecipients()[0].toString());
			assertEquals("sender@mail.example", sent[0].getFrom()[0].toString());

			// With an empty recipient no second message may arrive, and the e-mail screen must
			// stay open.
			type(R.id.emailet1, "");
			click(R.id.emailbtn);
			assertEquals(1, greenMail.getReceivedMessages().length);
			assertNotNull(activity.findViewById(R.id.emailbtn));
		}
		finally
		{
			// Cleared in finally so that later tests in the same JVM get GMailSender's Gmail
			// defaults again.
			System.clearProperty("mail.smtp.host");
			System.clearProperty("mail.smtp.port");
			greenMail.stop();
		}
	}

	private void openSearch()
	{
		logIn("alice", "alice-pw", "Harbor Works");
		click(R.id.btnProject);
		click(R.id.btnSearch);
	}

	private void openInvoice(String search)
	{
		openSearch();
		type(R.id.etSearch, search);
		openFirstResult();
	}

	private void openFirstResult()
	{
		// Follows the same layout that rows() reads (list, then table, then row, then cell);
		// throws if the list is empty.
		ViewGroup results = (ViewGroup) activity.findViewById(R.id.llSResult);
		((TableRow) ((ViewGroup) results.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
	}

	private void logIn(String user, String password, String company)
	{
		type(R.id.etUserName, user);
		type(R.id.etPassword, password);
		type(R.id.etSDomain, company);
		click(R.id.btnSubmit);
	}

	private void type(int id, String text)
	{
		((EditText) activity.findViewById(id)).setText(text);
	}

	private void click(int id)
	{
		// performClick() returns true only when a click listener ran. An id that is not on the
		// current screen gives null and throws here.
		assertTrue(activity.findViewById(id).performClick());
	}

	private void click(String text)
	{
		ArrayList<View> found = new ArrayList<View>();
		// Matches any view whose text contains the given text, ignoring case, across the whole
		// window. Unlike click(int), the click's result is not checked.
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
		found.get(0).performClick();
	}

	/** The text of each row of the table that a list screen built, a row's cells joined. */
	private List<String> rows(int list)
	{
		List<String> rows = new ArrayList<String>();
		// Only the list's first child is read, as the table. An empty table gives an empty list.
		ViewGroup table = (ViewGroup) ((ViewGroup) activity.findViewById(list)).getChildAt(0);
		for (int r = 0; r < table.getChildCount(); r++)
		{
			ViewGroup row = (ViewGroup) table.getChildAt(r);
			String text = "";
			for (int c = 0; c < row.getChildCount(); c++)
				text += ((TextView) row.getChildAt(c)).getText();
			rows.add(text);
		}
		return rows;
	}
}
