package com.cydetia.utils;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.Random;

import javax.crypto.Cipher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommonUtilsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Lets lv() run in a child JVM, because it exits the whole process.
	 */
	public static void main(String[] args) {
		CommonUtils.lv();
	}

	@Test
	public void savesAndLoads() throws Exception {
		LK lk = new LK();
		lk.setKeyData(new byte[] {1, 2});
		String f = new File(tmp.getRoot(), "lk").getPath();
		CommonUtils.writeObj(lk, f);
		Object back = CommonUtils.readObj(f);
		assertEquals(lk, back);
		LK other = new LK();
		other.setKeyData(new byte[] {3});
		assertNotEquals(other, back);
		// A missing file reads back as null, but writing into a missing directory throws.
		assertNull(CommonUtils.readObj(new File(tmp.getRoot(), "none").getPath()));
		try {
			CommonUtils.writeObj(lk, new File(tmp.getRoot(), "no/lk").getPath());
			fail();
		} catch (IOException e) {
		}
	}

	private String lv(File dir) throws Exception {
		// The child's working directory is dir, where lv() looks for the licence file.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), CommonUtilsTest.class.getName()).directory(dir).start();
		// Reading stderr to the end before waitFor keeps the child from blocking on a full pipe.
		String err = new String(p.getErrorStream().readAllBytes(), StandardCharsets.UTF_8).trim();
		assertEquals(1, p.waitFor());
		return err;
	}

	@Test
	public void lvStopsWithoutLicence() throws Exception {
		// The empty folder has no licence file.
		assertEquals(String.valueOf(new Random(123456789L).nextLong()), lv(tmp.getRoot()));
	}

	@Test
	public void lvStopsPastExpiry() throws Exception {
		KeyPair kp = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		Cipher c = Cipher.getInstance("RSA");
		c.init(Cipher.ENCRYPT_MODE, kp.getPublic());
		LK lk = new LK();
		lk.setKeyData(c.doFinal("licence 2020-01-01".getBytes(StandardCharsets.UTF_8)));
		lk.setPK(kp.getPrivate());
		CommonUtils.writeObj(lk, new File(tmp.getRoot(), CommonUtils.lLib).getPath());
		long t = new SimpleDateFormat("yyyy-MM-dd").parse("2020-01-01").getTime();
		// The expected stderr is the LK message followed by the expiry date in epoch milliseconds.
		assertEquals(lk.geteMsg() + t, lv(tmp.getRoot()));
	}
}
