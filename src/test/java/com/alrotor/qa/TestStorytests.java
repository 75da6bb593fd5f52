/*
 * Parses each HTML storytest into FIT tables and runs them through a plain Fixture. It writes the
 * marked-up tables as a report, then checks the counts.
 */
package com.alrotor.qa;

import fit.Fixture;
import fit.Parse;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;

import org.junit.Assert;
import org.junit.Test;

/**
 * Runs every storytest as fit.FileRunner does and writes each report to target/storytests.
 */
public class TestStorytests {

	@Test
	public void testEveryStorytestPasses() throws Exception {
		File[] storytests = new File("storytests").listFiles((dir, name) -> name.endsWith(".html"));
		// A null from listFiles means the folder is missing, so this also fails when run from the
		// wrong directory.
		Assert.assertTrue(storytests != null && storytests.length > 0);
		File reports = new File("target/storytests");
		reports.mkdirs();
		for (File storytest : storytests) {
			Parse tables = new Parse(new String(Files.readAllBytes(storytest.toPath()), "UTF-8"));
			Fixture fixture = new Fixture();
			fixture.doTables(tables);
			try (PrintWriter report = new PrintWriter(new File(reports, storytest.getName()), "UTF-8")) {
				tables.print(report);
			}
			// The report is already written before this check, so a failing storytest still leaves
			// its report to inspect.
			Assert.assertTrue(storytest.getName() + ": " + fixture.counts,
					fixture.counts.right > 0 && fixture.counts.wrong == 0 && fixture.counts.exceptions == 0);
		}
	}
}
