/*
 * Returns the free share of the internal data partition as a whole percentage.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import android.os.Environment;
import android.os.StatFs;

public class Memory {

	

	public static int freeInternalMomoryInPrecent() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		long availableSize = blockSize * availableBlocks;

		long totalBlocks = stat.getBlockCount();
		long totalSize = blockSize * totalBlocks;
		// Multiplying before dividing keeps precision: 250 of 1000 bytes gives 25.
		long freeInternalMemory = (availableSize * 100) / totalSize;
		return (int) freeInternalMemory;
	}

	

}
