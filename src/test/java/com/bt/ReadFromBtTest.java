/*
 * Feeds byte replies into a ReadFromBt and checks the string arrays it returns for battery,
 * printer, fingerprint, NFC, magnetic stripe and link replies. Results depend on the order of
 * calls within a test, because fingerprint image chunks are kept and joined between replies.
 */
package com.bt;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReadFromBtTest {

	/**
	 * JUnit makes a new test object for each method, so any state this parser keeps lasts only
	 * within one test.
	 */
	private final ReadFromBt bt = new ReadFromBt();

	/** Sends a reply made of strings and byte values, as bytes and as the same bytes in a String. */
	private String[] reply(Object... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Object part : parts) {
			// ISO-8859-1 maps each char to one byte and back, so the String and byte forms agree
			// index for index; integers are written as single bytes from their low eight bits.
			if (part instanceof String) out.writeBytes(((String) part).getBytes(StandardCharsets.ISO_8859_1));
			else out.write((Integer) part);
		}
		byte[] bytes = out.toByteArray();
		return bt.getResponse(new String(bytes, StandardCharsets.ISO_8859_1), bytes);
	}

	private static String[] a(String... values) {
		return values;
	}

	@Test
	public void battery() {
		// The leading # is optional; the level comes back as decimal text with a warning that
		// grows stronger as it drops, and at 80 the warning is empty.
		assertArrayEquals(a("BAT", "15", "Battery Low! Please connect to Power Source!!"), reply("#BAT*", 15));
		assertArrayEquals(a("BAT", "5",
				"Battery Critically Low!!! Print may not work!! Please connect to Power Source!!"), reply("BAT*", 5));
		assertArrayEquals(a("BAT", "0",
				"Battery Discharged!!! Print will not work!! Please connect to Power Source!!"), reply("#BAT*", 0));
		assertArrayEquals(a("BAT", "80", ""), reply("#BAT*", 80));
	}

	@Test
	public void printerStatus() {
		assertArrayEquals(a("PRINT", "SUCCESS"), reply("#PRI*", 1, 80));
	}

	@Test
	public void fingerprintTemplateAndMatch() {
		assertArrayEquals(a("FPS", "SUCCESS", "Template captured Successfully", "VE1QTA==\n", "", null, null, null),
				reply("#FPST", 1, 4, 0, "TMPL"));
		assertArrayEquals(a("FPS", "TIMEOUT", "Enrolment Timeout", null, null, null, null, null),
				reply("#FPST", 0xFE));
		assertArrayEquals(a("FPR", "SUCCESS"), reply("#FPR*", 1));
		assertArrayEquals(a("FPR", "FAILED"), reply("FPR*", 0));
	}

	@Test
	public void fingerprintImageComesOutOnce() throws Exception {
		File saved = new File(System.getProperty("java.io.tmpdir"), "CompressedImageData.bin");
		// Deleting the file first means the bytes read back at the end can only come from this
		// test's chunks.
		saved.delete();
		// This chunk's header does not agree with its three data bytes, and the failure shows only
		// in the next template reply, as a length mismatch.
		reply("#FPSI", 5, 0, 1, 3, 0, 9, "xyz");
		assertArrayEquals(a("FPS", "FAIL", "Packet length missmatch", "VE1QTA==\n", "", null, null, null),
				reply("#FPST", 1, 4, 0, "TMPL"));
		assertArrayEquals(a("PSF", null, "3", null, "SUCCESS", null, null, null),
				reply("#FPSI", 7, 0, 1, 3, 0, 3, "abc"));
		// A second, consistent chunk is added; the next template reply reports both chunks and the
		// file holds them joined.
		reply("#FPSI", 7, 0, 1, 4, 0, 4, "defg");
		assertArrayEquals(a("FPS", "SUCCESS", "Image and Template captured Successfully", "VE1QTA==\n",
				"YWJj\nZGVmZw==\n", null, null, null), reply("#FPST", 1, 4, 0, "TMPL"));
		assertArrayEquals("abcdefg".getBytes(StandardCharsets.ISO_8859_1), Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void nfcWriteConfigAndAck() {
		assertArrayEquals(a("NOTCONF"), reply("#NFCW", 0));
		assertArrayEquals(a("CONF"), reply("#NFCW", 1));
		assertArrayEquals(a("ACK", "Write Success", null), reply("#NFCW", 2));
		assertArrayEquals(a("WRITEFAIL", null, null), reply("#NFCW", 3));
		assertArrayEquals(a("CONF"), reply("#CNF*90"));
		assertArrayEquals(a("NOTCONF"), reply("#CNF*91"));
		assertArrayEquals(a("ACK", "Write Success", null), reply("#ACK*80"));
		assertArrayEquals(a("WRITEFAIL"), reply("#WRFAIL"));
		assertArrayEquals(a("READFAIL"), reply("#RDFAIL"));
	}

	@Test
	public void nfcReadData() {
		assertArrayEquals(a("READFAIL"), reply("#NFCR", 0));
		assertArrayEquals(a("NFCDATA", "AB12", null), reply("#NFCR", 1, 0xAB, 0x12));
		assertArrayEquals(a("NFCDATA", "CD34"), reply("#NFR*", 1, 0xCD, 0x34));
	}

	@Test
	public void nfcAuthentication() {
		assertArrayEquals(a("AUTHNO"), reply("#NFCA", 0));
		assertArrayEquals(a("AUTHYS"), reply("#NFCA", 1));
		assertArrayEquals(a("AUCOLL"), reply("#NFCA", 2));
		assertArrayEquals(a("AUENDE", "NFC ERROR 101"), reply("#NFCA", 3));
		assertArrayEquals(a("AUTHYS"), reply("#AUTHYS"));
		assertArrayEquals(a("AUTHNO"), reply("#AUTHNO"));
		assertArrayEquals(a("AUENDE", "NFC ERROR 101"), reply("#AUENDE"));
		assertArrayEquals(a("AUCOLL"), reply("#AUCOLL"));
	}

	@Test
	public void cardUid() {
		assertArrayEquals(a("AUTH", "MIFARE ULTRALIGHT C", "04112233445566", null, null),
				reply("#NFCItype A:0x041122, 33445566"));
	}

	@Test
	public void magneticStripe() {
		// The #MSB form carries an extra ^000000^ field that is skipped; the four digits after the
		// name become 25/12 and the digits after them split into 101, 1, 2345 and 678.
		assertArrayEquals(a("MSR", "4111111111111111", "DOE/JOHN", "25/12", "101", "1", "2345", "678"),
				reply("#MSF*%B4111111111111111^DOE/JOHN ^25121011234567800?"));
		assertArrayEquals(a("MSR", "4111111111111111", "DOE/JOHN", "25/12", "101", "1", "2345", "678"),
				reply("#MSB*%B4111111111111111^000000^DOE/JOHN ^25121011234567800?"));
	}

	@Test
	public void invalidConnectDisconnectAndOther() {
		assertArrayEquals(a("DIS"), reply("#DIS*"));
		assertArrayEquals(a("INVALID", "Invalid Command. Please try again."), reply("#INVALID*"));
		reply("#FPST", 0);
		assertArrayEquals(a("DIS"), reply("#DIS*"));
		assertArrayEquals(a("CON"), reply("#CON*"));
		// An unknown reply, and a printer reply with no status bytes, come back as a single string
		// "null" rather than as a null element.
		assertArrayEquals(a("null"), reply("HELLO"));
		reply("#BAT*", 80);
		assertArrayEquals(a("null"), reply("#PRI*"));
	}
}
