package com.bumptech.glide.load;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public final class ImageHeaderParsers {

	/**
	 * Tries each parser in order on the same stream. Returns the first orientation other than -1,
	 * or -1 when is is null or no parser knows it.
	 */
	public static int getOrientation(ArrayPool arrayPool, InputStream is, List<ImageHeaderParser> imageHeaderParsers) throws IOException {
		if (is == null) {
			return -1;
		}
		// mark/reset is required below, so a stream without it is wrapped in RecyclableBufferedInputStream.
		if (!is.markSupported()) {
			is = new RecyclableBufferedInputStream(is, arrayPool);
		}
		// 5242880 is 5 * 1024 * 1024 bytes. A parser reading past that limit may make reset fail.
		is.mark(5242880);

		for (int i = 0, size = imageHeaderParsers.size(); i < size; i++) {
			ImageHeaderParser parser = imageHeaderParsers.get(i);
			try {
				int orientation = parser.getOrientation(is, arrayPool);
				if (orientation != -1) {
					return orientation;
				}
			} finally {
				// Rewinds after every attempt, including a successful or throwing one. Each
				// parser, and the caller, sees the stream from the mark.
				is.reset();
			}
		}
		return -1;
	}

	/**
	 * Opens a fresh RecyclableBufferedInputStream stream from descriptorProvider for each parser, so no mark/reset is
	 * needed. Returns the first orientation other than -1.
	 */
	public static int getOrientation(List<ImageHeaderParser> imageHeaderParsers,
			ParcelFileDescriptorRewinder descriptorProvider, ArrayPool byteArrayPool) throws IOException {

		for (int i = 0, size = imageHeaderParsers.size(); i < size; i++) {
			ImageHeaderParser parser = imageHeaderParsers.get(i);
			int orientation = -1;
			RecyclableBufferedInputStream is = null;
			try {
				is = new RecyclableBufferedInputStream(
						new FileInputStream(descriptorProvider.rewindAndGet().getFileDescriptor()),
						byteArrayPool);
				orientation = parser.getOrientation(is, byteArrayPool);
			} finally {
				try {
					if (is != null) {
						// Close failures are swallowed so they do not replace the parser's result
						// or exception.
						is.close();
					}
				} catch (IOException e) {
				}
				descriptorProvider.rewindAndGet();
			}

			if (orientation != -1) {
				return orientation;
			}
		}

		return -1;
	}

	/**
	 * Same scheme as getOrientation(ArrayPool, InputStream, List) but asks for the image type. UNKNOWN plays the part of -1.
	 */
	public static ImageHeaderParser.ImageType getType(final ArrayPool arrayPool,
			InputStream is,
			List<ImageHeaderParser> imageHeaderParsers) throws IOException {
		if (is == null) {
			return ImageHeaderParser.ImageType.UNKNOWN;
		}
		if (!is.markSupported()) {
			is = new RecyclableBufferedInputStream(is, arrayPool);
		}
		is.mark(5242880);
		for (int i = 0, size = imageHeaderParsers.size(); i < size; i++) {
			ImageHeaderParser parser = imageHeaderParsers.get(i);
			try {
				ImageHeaderParser.ImageType type = parser.getType(is);
				if (type != ImageHeaderParser.ImageType.UNKNOWN) {
					return type;
				}
			} finally {
				is.reset();
			}
		}

		return ImageHeaderParser.ImageType.UNKNOWN;
	}

	/**
	 * Descriptor-based form of getType(ArrayPool, InputStream, List). It opens one new stream per parser and returns the first type
	 * that is not UNKNOWN.
	 */
	public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> imageHeaderParsers,
			ParcelFileDescriptorRewinder descriptorProvider, ArrayPool byteArrayPool) throws IOException {

		for (int i = 0, size = imageHeaderParsers.size(); i < size; i++) {
			ImageHeaderParser parser = imageHeaderParsers.get(i);
			ImageHeaderParser.ImageType type;
			RecyclableBufferedInputStream is = null;
			try {
				is = new RecyclableBufferedInputStream(
						new FileInputStream(descriptorProvider.rewindAndGet().getFileDescriptor()),
						byteArrayPool);
				type = parser.getType(is);
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
				}
				descriptorProvider.rewindAndGet();
			}

			if (type != ImageHeaderParser.ImageType.UNKNOWN) {
				return type;
			}
		}

		return ImageHeaderParser.ImageType.UNKNOWN;
	}

}
