package com.LANNENEX;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ReadNFCTest {

	static final byte[] UID = {0x04, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77};

	private static byte[] tag(String head, String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(head.getBytes(StandardCharsets.ISO_8859_1));
		out.writeBytes(UID);
		out.writeBytes(text.getBytes(StandardCharsets.ISO_8859_1));
		out.write(0xFE);
		return out.toByteArray();
	}

	private static String text(byte[] b) {
		return new String(b, StandardCharsets.ISO_8859_1);
	}

	@Test
	public void readGivesTypeUidAndData() {
		byte[] b = tag("A:[UID: ", "enHello");
		assertArrayEquals(new String[] {"Card Type : MIFARE ULTRALIGHT C\n",
				"04:11:22:33:44:55:66:77:", "enHello"}, ReadNFC.read(text(b), b));
		// Two bytes follow each 16-byte block; the marker may come after them, or alone after a block.
		b = tag("A:[UID: ", "enHello \u0000\u0000world");
		assertEquals("enHello world", ReadNFC.read(text(b), b)[2]);
		b = tag("A:[UID: ", "enHello!");
		assertEquals("enHello!", ReadNFC.read(text(b), b)[2]);
		b = tag("A:[UID: ", "frBonjour");
		assertEquals("", ReadNFC.read(text(b), b)[2]);
	}

	@Test
	public void readSyncStopsBeforeTheEndMarker() {
		byte[] b = tag("#SYNC:A:", "\u0001\u0002enHello tag");
		assertArrayEquals(new String[] {"MIFARE ULTRALIGHT C", "04:11:22:33:44:55:66:77", "Hello tag"},
				ReadNFC.readSync(text(b), b));
		b = tag("#SYNC:A:", "\u0001\u0002frBonjour");
		assertEquals("", ReadNFC.readSync(text(b), b)[2]);
	}

	@Test
	public void readUidNamesTheTypeAndJoinsTheUid() {
		assertArrayEquals(new String[] {"MIFARE ULTRALIGHT C", "04112233445566"},
				ReadNFC.readUID("#NFCItype A:0x041122, 33445566", new byte[0]));
		assertArrayEquals(new String[] {"TYPE B", "04112233445566"},
				ReadNFC.readUID("type B:0x041122, 33445566", new byte[0]));
	}
}
