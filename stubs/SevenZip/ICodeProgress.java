// Stand-in for SevenZip.ICodeProgress (the LZMA SDK's progress callback), with only the members the
// project calls.
package SevenZip;

public interface ICodeProgress {
	/**
	 * Called while coding with the number of input bytes read and output bytes written so far.
	 */
	public void SetProgress(long inSize, long outSize);
}
