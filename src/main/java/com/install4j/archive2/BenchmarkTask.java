/*
 * Compresses one fixed tar file into a new temporary .lzma file at level 9 with no progress
 * reporting. Exceptions are printed and rethrown, other throwables are printed and swallowed, and
 * the result is null.
 */
package com.install4j.archive2;

import java.io.File;
import java.util.concurrent.Callable;

final class BenchmarkTask implements Callable {

	@Override
	public Object call() throws Exception {
		try {
			System.out.println("starting");
			File outputFile = File.createTempFile("bench", ".lzma");
			LzmaCompressor.compress(new File("C:\\Users\\example\\Downloads"
					+ "\\apache-cxf-2.6.1.tar"), outputFile, null, null, null, 9);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		return null;
	}
}
