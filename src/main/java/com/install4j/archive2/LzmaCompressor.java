/*
 * Writes the LZMA stream layout: encoder properties, then the uncompressed size as 8 little-endian
 * bytes, then the data with no end marker. The level picks the encoder algorithm, while dictionary
 * size and fast bytes come from system properties. Progress and cancellation flow through
 * CompressionProgress, and a cancel is rethrown as InterruptedException. runBenchmarks repeats a
 * one-task timing round endlessly.
 */
package com.install4j.archive2;

import SevenZip.Compression.LZMA.Encoder;

import com.welneria.framework.util.ProgressRange;
import com.melmedor.ProgressListener;
import com.install4j.archive.CancelCheck;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LzmaCompressor {
	public static void compress(File inputFile, File outputFile,
			ProgressRange progress, ProgressListener progressListener, CancelCheck abortCheck,
			int level) throws IOException, InterruptedException {
		long fileSize = inputFile.length();
		InputStream inStream = new BufferedInputStream(new FileInputStream(
				inputFile));
		OutputStream outStream = new BufferedOutputStream(new FileOutputStream(
				outputFile));
		try {
			Encoder encoder = new Encoder();
			configureEncoder(encoder, level);
			encoder.WriteCoderProperties(outStream);
			long fileSize2 = inputFile.length();
			// Byte i holds bits 8i to 8i+7, so size 0x1234 is written as 34 12 followed by six
			// zero bytes. With no end marker, a reader relies on this size.
			for (int i = 0; i < 8; i++)
				outStream.write((byte) (fileSize2 >> (8 * i)));

			CompressionProgress compressionProgress = null;
			// Without a progress range there is no callback, so abortCheck is never consulted and
			// cannot cancel.
			if (progress != null)
				compressionProgress = new CompressionProgress(abortCheck,
						progressListener, progress, fileSize);

			try {
				// Sizes of -1 let the encoder read the input until end of stream.
				encoder.Code(inStream, outStream, -1, -1, compressionProgress);
			} catch (CompressionCancelledException e) {
				throw new InterruptedException();
			}
		} finally {
			try {
				inStream.close();
			} finally {
				outStream.close();
			}
		}

	}

	/**
	 * Level 6 or below uses algorithm 0, 7 and 8 use 1, and anything higher uses 2. The default
	 * log size of 23 gives a dictionary of 1 << 23 = 8 MiB.
	 */
	private static void configureEncoder(Encoder encoder, int compressionLevel) {
		// the dictionary size should be a (power of 2)
		int dicSizeLog = Integer.getInteger("install4j.lzmaDictionaryLogSize",
				23);
		int fb = Integer.getInteger("install4j.lzmaNumFastBytes", 32);
		int lc = 3, lp = 0, pb = 2;
		int algorithm = 2;
		if (compressionLevel <= 6) {
			algorithm = 0;
		} else if (compressionLevel <= 8) {
			algorithm = 1;
		}
		int dictionarySize = 1 << dicSizeLog;
		encoder.SetAlgorithm(algorithm);

		encoder.SetDictionarySize(dictionarySize);
		encoder.SetNumFastBytes(fb);
		encoder.SetMatchFinder(Encoder.EMatchFinderTypeBT4);
		encoder.SetLcLpPb(lc, lp, pb);
		encoder.SetEndMarkerMode(false);
	}

	public static void runBenchmarks(String[] args) throws IOException,
			InterruptedException {
		ExecutorService executor = Executors.newCachedThreadPool();
		while (true) {
			runBenchmarkRound(executor);
		}
	}

	private static void runBenchmarkRound(ExecutorService executor)
			throws InterruptedException {
		long t0 = System.currentTimeMillis();
		List callables = new ArrayList();
		for (int i = 0; i < 1; i++) {
			callables.add(new BenchmarkTask());
		}
		executor.invokeAll(callables);
		// Elapsed time is shown in whole seconds, with the remainder cut off.
		System.out.println("duration: "
				+ ((System.currentTimeMillis() - t0) / 1000));
	}
}
