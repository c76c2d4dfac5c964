/*
 * Process-wide store that sorts captured frames into a fixed number of indexed buckets and keeps a
 * base image and an audit image beside them. init must run before getInstance; later init calls
 * only empty the existing buckets and images. setBaseImage and addFrame are synchronized on the
 * instance.
 */
package app.liveness;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class FrameBuckets {

	public final ArrayList<List<CapturedFrame>> buckets;
	public final int bucketCount;
	public static FrameBuckets instance;
	public Bitmap baseImage;
	public Bitmap auditImage;

	public FrameBuckets(int bucketCount) {
		if (bucketCount > 0) {
			this.bucketCount = bucketCount;
			this.buckets = new ArrayList<>(this.bucketCount);
			for (int i = 0; i < this.bucketCount; i++)
				this.buckets.add(new ArrayList<>());
		} else {
			throw new IllegalArgumentException(
					"At least one bucket must be exist, bucket length: " + bucketCount);
		}
	}

	public static FrameBuckets getInstance() {
		if (instance != null) {
			return instance;
		} else {
			// No instance is created lazily here, so callers depend on an earlier init.
			throw new IllegalArgumentException("init() method must call before getInstance()");
		}
	}

	public synchronized static void init(int bucketLength) {
		// Reuse keeps the original bucket count and ignores bucketLength: init(7) followed by
		// init(5) still leaves 7 buckets.
		if (instance != null) {
			instance.baseImage = null;
			instance.auditImage = null;
			for (List<CapturedFrame> bucket : instance.buckets) bucket.clear();
		} else {
			instance = new FrameBuckets(bucketLength);
		}
	}

	public synchronized void setBaseImage(Bitmap baseImage) {
		Objects.requireNonNull(baseImage);
		this.baseImage = baseImage;
	}

	public synchronized void addFrame(CapturedFrame frame, int bucketNumber) {
		// Only the upper bound is checked; a negative bucketNumber reaches ArrayList.get, which
		// throws IndexOutOfBoundsException.
		if (bucketNumber > this.bucketCount - 1)
			throw new IllegalArgumentException(
					"Bucket number must not be greater than total bucket length, bucket number: "
							+ bucketNumber);
		this.buckets.get(bucketNumber).add(frame);
	}
}
