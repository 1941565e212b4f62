// Stand-in for SevenZip.Compression.LZMA.Encoder (the LZMA SDK's encoder), with only the members the
// project calls. The compression itself is handed on to org.tukaani:xz's raw LZMA encoder.
package SevenZip.Compression.LZMA;

import SevenZip.ICodeProgress;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.tukaani.xz.LZMA2Options;
import org.tukaani.xz.LZMAOutputStream;

/**
 * Encodes raw LZMA data (no header) with the settings made through the Set methods.
 * WriteCoderProperties writes the 5 property bytes of the .lzma header that belong to these
 * settings; the caller writes the rest of the header (the size) itself.
 */
public class Encoder {
	public static final int EMatchFinderTypeBT4 = 1;

	private static final int kDicLogSizeMax = 29;
	private static final int kNumLitContextBitsMax = 8;
	private static final int kNumLitPosStatesBitsMax = 4;
	private static final int kNumPosStatesBitsMax = 4;
	private static final int kNumFastBytesMax = LZMA2Options.NICE_LEN_MAX;

	private int dictionarySize = 1 << 22;
	private int numFastBytes = 0x20;
	private int lc = 3;
	private int lp = 0;
	private int pb = 2;
	private boolean fastMode = false;
	private boolean writeEndMark = false;

	/**
	 * 0 selects the fast mode, any other value the normal (slower, better) mode.
	 */
	public boolean SetAlgorithm(int algorithm) {
		fastMode = algorithm == 0;
		return true;
	}

	public boolean SetDictionarySize(int dictionarySize) {
		if (dictionarySize < LZMA2Options.DICT_SIZE_MIN || dictionarySize > (1 << kDicLogSizeMax)) {
			return false;
		}
		this.dictionarySize = dictionarySize;
		return true;
	}

	public boolean SetNumFastBytes(int numFastBytes) {
		if (numFastBytes < LZMA2Options.NICE_LEN_MIN || numFastBytes > kNumFastBytesMax) {
			return false;
		}
		this.numFastBytes = numFastBytes;
		return true;
	}

	public boolean SetMatchFinder(int matchFinderIndex) {
		// the binary tree with 4-byte hashing is the only match finder offered here
		return matchFinderIndex == EMatchFinderTypeBT4;
	}

	public boolean SetLcLpPb(int lc, int lp, int pb) {
		if (lc < 0 || lp < 0 || pb < 0 || lc > kNumLitContextBitsMax || lp > kNumLitPosStatesBitsMax
				|| pb > kNumPosStatesBitsMax || lc + lp > LZMA2Options.LC_LP_MAX) {
			return false;
		}
		this.lc = lc;
		this.lp = lp;
		this.pb = pb;
		return true;
	}

	public void SetEndMarkerMode(boolean endMarkerMode) {
		writeEndMark = endMarkerMode;
	}

	/**
	 * Writes the properties byte ((pb * 5 + lp) * 9 + lc) and the dictionary size as 4
	 * little-endian bytes.
	 */
	public void WriteCoderProperties(OutputStream outStream) throws IOException {
		outStream.write((pb * 5 + lp) * 9 + lc);
		for (int i = 0; i < 4; i++) {
			outStream.write(dictionarySize >> (8 * i));
		}
	}

	/**
	 * Compresses inSize bytes of inStream (all of it up to the end when inSize is -1) into
	 * outStream, which is left open. outSize is not used by the encoder. progress may be null.
	 */
	public void Code(InputStream inStream, OutputStream outStream, long inSize, long outSize,
			ICodeProgress progress) throws IOException {
		LZMA2Options options = new LZMA2Options();
		options.setDictSize(dictionarySize);
		options.setLcLp(lc, lp);
		options.setPb(pb);
		options.setMode(fastMode ? LZMA2Options.MODE_FAST : LZMA2Options.MODE_NORMAL);
		options.setMatchFinder(LZMA2Options.MF_BT4);
		options.setNiceLen(numFastBytes);

		CountingOutputStream counter = new CountingOutputStream(outStream);
		LZMAOutputStream lzmaOut = new LZMAOutputStream(counter, options, writeEndMark);
		byte[] buffer = new byte[1 << 16];
		long processed = 0;
		while (inSize < 0 || processed < inSize) {
			int max = buffer.length;
			if (inSize >= 0 && inSize - processed < max) {
				max = (int) (inSize - processed);
			}
			int n = inStream.read(buffer, 0, max);
			if (n < 0) {
				break;
			}
			lzmaOut.write(buffer, 0, n);
			processed += n;
			if (progress != null) {
				progress.SetProgress(processed, counter.count);
			}
		}
		lzmaOut.finish();
	}

	private static final class CountingOutputStream extends FilterOutputStream {
		long count;

		CountingOutputStream(OutputStream out) {
			super(out);
		}

		public void write(int b) throws IOException {
			out.write(b);
			count++;
		}

		public void write(byte[] b, int off, int len) throws IOException {
			out.write(b, off, len);
			count += len;
		}
	}
}
